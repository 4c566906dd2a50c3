package com.ixvoro.memory.booster.cpu.monitor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's start, opened by every notification: it shows the home screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MemoryUsesHomeFragment())
                    .commit();
        }
    }
}
