/*
 * Handles the keyboard's search action in the user search field. It hides the keyboard, then shows
 * a toast asking for a user name if the field is empty, or passes the text to callSearchUser.
 */
package com.pro.instasave.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pro.instasave.R;
import com.pro.instasave.Utils.Utils;

import java.util.Objects;

public final class SearchUserEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchUserActivity activity;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchUserActivity searchUserActivity = activity;
        Objects.requireNonNull(searchUserActivity);
        // Any other editor action returns false, so the default handling for that action still
        // runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        ((InputMethodManager) searchUserActivity.getSystemService("input_method")).hideSoftInputFromWindow(searchUserActivity.getCurrentFocus().getWindowToken(), 0);
        String obj = searchUserActivity.binding.etSearchText.getText().toString();
        // Only an exactly empty string is rejected; text made only of spaces goes on to
        // callSearchUser.
        if (obj.equals("")) {
            AppCompatActivity appCompatActivity = searchUserActivity.activity;
            Utils.setToast(appCompatActivity, appCompatActivity.getResources().getString(R.string.please_enter_user_name));
            // Both branches return true, which marks the search action as consumed.
            return true;
        }
        searchUserActivity.callSearchUser(obj);
        return true;
    }

    public SearchUserEditorActionListener(SearchUserActivity searchUserActivity) {
        this.activity = searchUserActivity;
    }
}
