/*
 * Wraps the loading-progress layout's root in a ViewDataBinding that keeps no view references and
 * no observable fields.
 */
package com.pro.instasave.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/progress_loading.xml, which reads no views.
 */
public class ProgressLoadingBindingImpl extends ViewDataBinding {
    public ProgressLoadingBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
