/*
 * Shows a short toast at the screen center, built from the window layout with the text of titleId
 * and the image of imageId. Both arguments must be resource ids.
 */
package com.soldavia.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavia.R;

public final class ToastHelper {
    
    public static void show(Context context, int titleId, int imageId) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the toast takes the view as its own content.
        View layout = layoutInflater.inflate(R.layout.window, null);
        
        TextView textView = (TextView) layout.findViewById(R.id.window_text);
        textView.setText(titleId);
        ImageView imageView = (ImageView) layout.findViewById(R.id.window_image);
        imageView.setImageResource(imageId);
        
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Zero x and y offsets keep the toast exactly centered.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
