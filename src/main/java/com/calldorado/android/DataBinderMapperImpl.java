/*
 * Maps layout ids to binding classes for single-root views. Only cdo_native_ad_layout_2 has a
 * binding; every other layout, the multi-root lookup, the tag lookup and the BR id conversion give
 * null or 0.
 */
package com.calldorado.android;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding mapper of the SDK core module. None of the core's layouts is bound through data binding
 * in this checkout, so it maps none.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == belterex.flashlight.calls.messages.R.layout.cdo_native_ad_layout_2) {
            // Binds the given view directly, so it must be that layout's NativeAdView root.
            return com.calldorado.android.databinding.CdoNativeAdLayout2Binding.bind(view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
