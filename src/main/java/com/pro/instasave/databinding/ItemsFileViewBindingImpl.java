/*
 * Wraps the file-view item layout's root in a ViewDataBinding without looking up any views or
 * tracking any observable fields.
 */
package com.pro.instasave.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/items_file_view.xml, which reads no views.
 */
public class ItemsFileViewBindingImpl extends ViewDataBinding {
    public ItemsFileViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
