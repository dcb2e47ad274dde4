/*
 * Shows one wallpaper, named by the "name" extra that startMe sets. Its button streams the same
 * asset from the wallpaper folder into WallpaperManager as the device wallpaper. The preview comes
 * from WallpaperslistAdapter.image, which gives null when the asset can't be opened.
 */
package com.raldeza.sirenhead;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperActionsActivity extends Activity {
    private String name;

    public static void startMe(Context context, String name) {
        context.startActivity(new Intent(context, WallpaperActionsActivity.class).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actions);
        name = getIntent().getStringExtra("name");
        ImageView image = findViewById(R.id.image);
        image.setImageDrawable(WallpaperslistAdapter.image(this, name));
        Button action = findViewById(R.id.action);
        action.setText(R.string.set_wallpaper);
        action.setOnClickListener(v -> setWallpaper());
    }

    private void setWallpaper() {
        try (InputStream in = getAssets().open(WallpaperslistAdapter.FOLDER + name)) {
            // The asset is opened again for setStream rather than reusing the preview drawable.
            // The toast shows only if setStream returns without an IOException.
            WallpaperManager.getInstance(this).setStream(in);
            Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("Wallpaper", "cannot set " + name, e);
        }
    }
}
