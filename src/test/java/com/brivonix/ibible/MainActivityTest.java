package com.brivonix.ibible;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsThroughTheManifestWithItsHomeButtons() {
        MainActivity main = AppRunner.startApp();
        assertEquals("Biblia canónica", ((Button) main.findViewById(R.id.btnReadBible)).getText().toString());
        assertEquals("Acerca de", ((Button) main.findViewById(R.id.btnAbout)).getText().toString());
    }
}
