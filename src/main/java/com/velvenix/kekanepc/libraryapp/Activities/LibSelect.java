/*
 * Shows a screen of library images and, when one of the two wired images is tapped, starts
 * MainActivity with a library-name string under the extra key "libname". MainActivity compares
 * that string to pick its home fragment, so the values passed here must match the text it checks.
 */
package com.velvenix.kekanepc.libraryapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvenix.kekanepc.libraryapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Library picker screen. Tapping savak or savana opens MainActivity with the library name as an
 * extra.
 */
public class LibSelect extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = LibSelect.class.getSimpleName();
    CircleImageView savakimg, savanaimg, mahimimg;
    List<String> list = new ArrayList<>();
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lib_select);
        initView();

        list.add("लायब्ररी निवडा");

        list.add("कल्याण लायब्ररी");
        list.add("नाशिक लायब्ररी");
        list.add("पुणे लायब्ररी");
        list.add("ठाणे लायब्ररी");

        savakimg.setOnClickListener(this);
        savanaimg.setOnClickListener(this);


    }

    private void initView() {

        // The casts assume the layout holds a CircleImageView at each of these ids, and initView
        // must run after setContentView or every lookup returns null.
        savakimg = (CircleImageView) findViewById(R.id.savak);
        savanaimg = (CircleImageView) findViewById(R.id.savana);
        mahimimg = (CircleImageView) findViewById(R.id.savamahim);

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the two ids below do anything; a click from any other view falls out of the switch
        // with no effect.
        switch (id) {
            case R.id.savak:
                Intent in = new Intent(this, MainActivity.class);
                // Any value other than "नाशिक" lands on MainActivity's default branch, so this
                // opens the same home fragment as passing no extra at all.
                in.putExtra("libname", "कल्याण");
                startActivity(in);
                break;
            case R.id.savana:
                Intent nas = new Intent(this, MainActivity.class);
                nas.putExtra("libname", "नाशिक");
                startActivity(nas);
                break;


        }
    }
}
