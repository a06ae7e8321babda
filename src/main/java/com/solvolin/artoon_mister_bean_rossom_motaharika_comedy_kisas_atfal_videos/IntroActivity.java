package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The intro, opened by MainActivity on the first start and from the help button; its button
 * leads back to MainActivity.
 */
public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        Button startButton = findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(IntroActivity.this, MainActivity.class));
        finish();
    }
}
