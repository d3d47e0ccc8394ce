/*
 * Stand-in for com.gc.materialdesign.widgets.ColorSelector, the colour picker of a material design
 * widgets library that no registry reachable here serves. Written from this app's callers: a
 * dialog with red, green and blue sliders over a preview of the colour, starting from the given
 * one; OK hands the chosen colour to the listener.
 */
package com.gc.materialdesign.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorSelector extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private final SeekBar[] barras = new SeekBar[3];
	private final View muestra;
	private int color;

	public ColorSelector(Context context, int color, final OnColorSelectedListener listener) {
		super(context);
		this.color = color;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		muestra = new View(context);
		muestra.setBackgroundColor(color);
		layout.addView(muestra, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
		int[] componentes = {Color.red(color), Color.green(color), Color.blue(color)};
		for (int i = 0; i < barras.length; i++) {
			barras[i] = new SeekBar(context);
			barras[i].setMax(255);
			barras[i].setProgress(componentes[i]);
			layout.addView(barras[i]);
		}
		for (SeekBar barra : barras)
			barra.setOnSeekBarChangeListener(this);
		setView(layout);
		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onColorSelected(ColorSelector.this.color);
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		color = Color.rgb(barras[0].getProgress(), barras[1].getProgress(), barras[2].getProgress());
		muestra.setBackgroundColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
