/*
 * Data-binding mapper with no layouts of its own; collectDependencies hands lookups to the base
 * adapters library's mapper.
 */
package conm.colorart.animecolor;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  private static final SparseIntArray layoutIds = new SparseIntArray(0);
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
