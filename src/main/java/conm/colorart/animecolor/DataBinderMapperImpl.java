package conm.colorart.animecolor;

import android.databinding.c;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c {
  
  private static final SparseIntArray layoutIds = new SparseIntArray(0);
  
  @Override
  public List<c> a() {
    // Delegates to the base-adapters mapper. layoutIds is empty, so this class maps no layouts of
    // its own.
    List<c> bundle = new ArrayList<c>(1);
    bundle.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return bundle;
  }
}
