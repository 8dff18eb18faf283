// Stand-in for the data-binding base-adapters mapper: it maps no layouts and has no sub-mappers.
package com.android.databinding.library.baseAdapters;

import android.databinding.c;

import java.util.Collections;
import java.util.List;

public class DataBinderMapperImpl extends c {
    @Override
    public List<c> a() {
        return Collections.emptyList();
    }
}
