package com.Garveria.OceanWhisper.cloud.CommonModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

/**
 * Base of every screen: the login preferences, a progress dialog and the toolbar.
 */
public class GosBaseActivity extends AppCompatActivity {

    /** Name of the Bluetooth device picked for Wi-Fi set-up, empty when none was picked. */
    public static String Bluetooth_Start = "";

    /** Holds Uid, Token, UserName, PassWord, thirdUid, isFirst and isJpush. */
    protected SharedPreferences spf;

    protected ProgressDialog progressDialog;

    /** Set when the stored login has been cleared. */
    protected boolean isclean = false;

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spf = getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    public static final String SPF_NAME = "set";

    /** Uses the layout's toolbar (id toolbar) as the action bar, with the title and a back arrow. */
    public void setToolBar(boolean homeAsUp, String title) {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void setToolBar(boolean homeAsUp, int title) {
        setToolBar(homeAsUp, getString(title));
    }

    public void setToolBar(boolean homeAsUp, String title, String subtitle) {
        setToolBar(homeAsUp, title);
        mToolbar.setSubtitle(subtitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A readable message for an SDK result: the code's name with its number. */
    public static String toastError(GizWifiErrorCode errorCode) {
        return CommonUtil.getString(errorCode == GizWifiErrorCode.GIZ_SDK_SUCCESS ? R.string.success : R.string.failed)
                + " (" + errorCode.name() + ", " + errorCode.getResult() + ")";
    }
}
