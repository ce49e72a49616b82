/*
 * Puts a privacy consent layout over the given frame layout and keeps the choice in the "data"
 * shared preferences under "privacyPolicy". Accepting removes the layout, starts an SDK login with
 * empty callbacks and stores consent; declining asks the SDK holder to exit and ends the process;
 * the link text opens the policy page in WebActivity.
 */
package com.jaltelix.qysdk.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.androidquery.AQuery;
import com.caoque.cqsdk.R;

public class PrivacyPolicyHelper {

    /**
     * Visibility for the service view, fixed by the first call's serviceVisibility and shared by
     * every instance; -1 means not yet set.
     */
    private static int SERVICE_VISIBLE = -1;

    public void show(final Context context, final FrameLayout frameLayout, Boolean isBanner, int serviceVisibility) {
        final SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Skipped once consent is stored, unless isBanner is true.
        if (sp.getBoolean("privacyPolicy", false) && !isBanner) return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.sdkds_pager_gdpr_dialog_layout, null, false);
        frameLayout.addView(layout);
        // Once set, later calls ignore their serviceVisibility argument.
        if (SERVICE_VISIBLE == -1) SERVICE_VISIBLE = serviceVisibility;
        layout.findViewById(R.id.service).setVisibility(SERVICE_VISIBLE);
        AQuery query = new AQuery(layout);
        query.id(R.id.dialog_yes).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeView(layout);
                AdHelper.getSDKHolder().login(context, new IADSDKHolder.ILoginListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(int state) {

                    }
                });
                // Consent is stored only from this button; declining ends the process without
                // storing it, so the dialog appears again on the next launch.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("privacyPolicy", true);
                editor.apply();
            }
        });
        query.id(R.id.dialog_no).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeView(layout);
                AdHelper.getSDKHolder().exit(context);
                // Runs after the SDK exit call returns and ends the whole process.
                System.exit(0);
            }
        });
        query.id(R.id.text5).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationToPP(context, frameLayout);
            }
        });
    }

    /**
     * Passes the policy address to WebActivity as the "url" extra.
     */
    private void navigationToPP(Context context, FrameLayout layout) {
        String company = "ExampleTech";
        String url = "https://res.example//app/common/privacy.html?company=" + company;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
