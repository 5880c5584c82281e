/*
 * Stand-in for the caller-ID SDK's aftercall screen (the SDK's UI is not rebuilt): a plain screen
 * with the caller found by the search (or the phone book), the number and how the call ended.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.crypto.LocalizedStrings;
import app.crypto.PhoneStateData;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Item;
import com.calldorado.data.Search;

public class CallerIdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalldoradoApplication application = CalldoradoApplication.getInstance(this);
        PhoneStateData call = application.getPhoneStateData();
        LocalizedStrings.StringBundle strings = LocalizedStrings.getStrings(this);
        Item item = Search.getFirstItem(application.getClientConfig().getSearch());
        String caller = item != null && item.getName() != null ? item.getName() : strings.unknownCaller;
        String outcome = call.isCompleted() ? strings.callComplete : call.isIncoming() ? strings.missedCall : strings.noAnswer;
        TextView text = new TextView(this);
        text.setText(caller + "\n" + call.getRawPhoneNumber() + "\n" + outcome);
        setTitle(strings.callInformation);
        setContentView(text);
    }
}
