/*
 * Stand-in for play-services-oss-licenses' com.google.android.gms.oss.licenses
 * .OssLicensesMenuActivity (not served): a plain screen listing the open source libraries the app
 * uses, each with its licence.
 */
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class OssLicensesMenuActivity extends AppCompatActivity {

    /**
     * This stub shows a fixed list. The library's activity reads the entries its Gradle plugin
     * gathered at build time and opens each licence text when it is tapped.
     */
    private static final String[] LIBRARIES = {
            "Android Support Library 28.0.0 (Apache License 2.0)",
            "Android Architecture Components 1.1.1 (Apache License 2.0)",
            "AndroidAsync 2.2.1 (Apache License 2.0)",
            "AutoValue 1.6.3 (Apache License 2.0)",
            "Butter Knife 8.8.1 (Apache License 2.0)",
            "Dagger 2.19 (Apache License 2.0)",
            "Gson 2.8.5 (Apache License 2.0)",
            "Kotlin Standard Library 1.9.25 (Apache License 2.0)",
            "Moshi 1.8.0 (Apache License 2.0)",
            "OkHttp 3.12.13 (Apache License 2.0)",
            "Okio 1.17.2 (Apache License 2.0)",
            "Retrofit 2.5.0 (Apache License 2.0)",
            "RxAndroid 2.1.1 (Apache License 2.0)",
            "RxJava 2.2.21 (Apache License 2.0)",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
