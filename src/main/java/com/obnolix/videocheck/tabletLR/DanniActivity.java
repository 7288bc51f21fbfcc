/*
 * Shows the damage map for a car inspection session: it downloads the session's recorded damages,
 * draws them as icons over one of six car-side images, lets the user add or remove markers by
 * touch and uploads the edited set. onCreate reads the service URL prefixes and starts the
 * download. NotifyTaskComplete fills danniList and the wet and dirty flags from the result and
 * only then calls initializeUI, so every handler relies on that list being set. Damages are kept
 * in reference units, which are touch pixels divided by xRatio and yRatio, and are scaled back
 * when drawn. switchSide repaints the current side on a fresh bitmap, and a save serializes the
 * list with Gson and closes the screen once the upload succeeds.
 */
package com.obnolix.videocheck.tabletLR;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.obnolix.videocheck.tabletLR.config.ConfigurationManager;
import com.obnolix.videocheck.tabletLR.firma.AsyncTaskResultEnum;
import com.obnolix.videocheck.tabletLR.firma.DFDanni;
import com.obnolix.videocheck.tabletLR.firma.DFDanno;
import com.obnolix.videocheck.tabletLR.firma.DFServiceResult;
import com.obnolix.videocheck.tabletLR.firma.DownloadJsonAsync;
import com.obnolix.videocheck.tabletLR.firma.INotifyAsyncTaskComplete;
import com.obnolix.videocheck.tabletLR.firma.UploadJsonAsync;
import com.obnolix.videocheck.tabletLR.util.GeneralUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;

public class DanniActivity extends Activity implements INotifyAsyncTaskComplete {

	/**
	 * Task names passed to the async helpers and handed back to NotifyTaskComplete, which uses
	 * them to tell the download callback from the upload callback.
	 */
	private final static String GET_DAMAGE_TASK = "GET_SIGN";
	private final static String STORE_DAMAGE_TASK = "STORE_SIGN";

	private String idSessione;
	/**
	 * Reference size of a side image, in the units damages are stored in; initializeUI divides the
	 * view size by these to get xRatio and yRatio.
	 */
	private float SIDE_WIDTH;
	private float SIDE_HEIGHT;
	private boolean use_danni_small_images;

	/**
	 * Sent unchanged with every save in saveDamages.
	 */
	String idMarca = "FO";
	String carSide = "F";
	/**
	 * Current tool: a damage code A to D, CLEAR to erase on touch, or NOTSET, in which case
	 * touches on the image do nothing.
	 */
	String editMode = "NOTSET";

	Bitmap altrodannoBmp;
	Bitmap corrosioneBmp;
	Bitmap ammaccaturaBmp;
	Bitmap graffioBmp;

	/**
	 * Drawable resource ids for each side, chosen in initializeUI from either the small or the
	 * full-size set.
	 */
	int frontView;
	int backView;
	int leftView;
	int rightView;
	int topView;
	int internalView;

	Button altrodannoButton;
	Button corrosioneButton;
	Button ammaccaturaButton;
	Button graffioButton;
	Button cancellaButton;

	ImageView carSideImageView;

	Canvas canvas;
	/**
	 * Stays null until a download succeeds; every method that touches it runs only after
	 * initializeUI, which is called from the success path.
	 */
	ArrayList<DFDanno> danniList = null;
	/**
	 * Three-state flags: null means not determined and maps to the ND radio buttons, both when the
	 * screen is set up and when it is saved.
	 */
	Boolean sporca = null;
	Boolean bagnata = null;
	/**
	 * View pixels per reference unit; for example, a view 1200 px wide with SIDE_WIDTH 600 gives
	 * 2.
	 */
	float xRatio;
	float yRatio;

	// offset applied to the damage icon position
	private int DELTA_X = -16;
	private int DELTA_Y = -16;

	/**
	 * Mutable copy of the current side image with the markers painted on it; canvas draws into
	 * this bitmap, and the image view displays it.
	 */
	Bitmap currentSideBmp = null;

	/**
	 * Kept as a field because NotifyTaskComplete reads the downloaded JSON back from it.
	 */
	DownloadJsonAsync dj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GeneralUtil g = new GeneralUtil();
		g.setLanguage(this);

		setContentView(R.layout.activity_danni);

		Intent i = getIntent();
		idSessione = i.getStringExtra("idSession");
		SIDE_WIDTH = getResources().getInteger(R.integer.width_car_danni);
		SIDE_HEIGHT = getResources().getInteger(R.integer.height_car_danni);
		use_danni_small_images = getResources().getBoolean(
				R.bool.use_danni_small_images);

		// set portrait/landscape orientation
		if (getResources().getBoolean(R.bool.portrait_only)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		ConfigurationManager cfg = new ConfigurationManager();
		cfg.initConfiguration(this, R.raw.config);
		getDamageServiceURL_PRE = cfg.getLocalConfiguration().get("getDamageServiceURL_PRE");
		storeDamageServiceURL_PRE = cfg.getLocalConfiguration().get("storeDamageServiceURL_PRE");

		// The UI is not built here; initializeUI waits for the damages to arrive, so if the
		// download fails no buttons or touch handlers are wired.
		loadDamages();
	}

	void loadDamages() {
		// The session id is appended directly to the configured prefix to form the request URL.
		String getDamageServiceURL = getDamageServiceURL_PRE + idSessione;
		dj = new DownloadJsonAsync(DanniActivity.this, GET_DAMAGE_TASK,
				getDamageServiceURL);
		dj.setCallbackListener(DanniActivity.this);
		dj.execute();
	}

	void saveDamages() {
		DFDanni danni = new DFDanni();
		// The ND button saves null so that the not-determined state is kept; otherwise the checked
		// state of the Bagnata button alone gives true or false.
		if (rbAsciuttaBagnataND.isChecked()) {
			danni.setBagnata(null);
		} else {
			danni.setBagnata(((RadioButton) findViewById(R.id.radioButtonBagnata))
					.isChecked());
		}
		if (rbSporcaPulitaND.isChecked()) {
			danni.setSporca(null);
		} else {
			danni.setSporca(((RadioButton) findViewById(R.id.radioButtonSporca))
					.isChecked());
		}
		danni.setIDSessione(idSessione);
		danni.setIDMarca(idMarca);
		// Copies the current list, including every add and remove made on screen, into the array
		// that Gson serializes.
		danni.setDanni(danniList.toArray(new DFDanno[danniList.size()]));

		Gson gson = new Gson();
		String json = gson.toJson(danni);

		String storeDamageServiceURL = storeDamageServiceURL_PRE + idSessione;
		UploadJsonAsync u = new UploadJsonAsync(DanniActivity.this,
				STORE_DAMAGE_TASK, storeDamageServiceURL, json);
		u.setCallbackListener(DanniActivity.this);
		u.execute();
	}

	void initializeUI() {

		carSideImageView = findViewById(R.id.carSide);

		carSideImageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Turns touch pixels into reference units so the stored point does not depend
					// on the view size; a touch at x 400 with xRatio 2 is stored as 200.
					float corrected_x = event.getX() / xRatio;
					float corrected_y = event.getY() / yRatio;
					System.out.println("PRESSED: " + corrected_x + ","
							+ corrected_y);

					if (editMode != "NOTSET") {
						// For a damage code this paints the icon onto currentSideBmp; in CLEAR
						// mode it instead removes a nearby damage and redraws the side.
						drawSingleDamageOnCurrentSide(editMode, corrected_x,
								corrected_y);
						// CLEAR touches are never added to the list; only the four damage codes
						// create a new entry with a fresh UUID and the current side.
						if (editMode != "CLEAR") {
							danniList.add(new DFDanno(UUID.randomUUID(),
									editMode, carSide, corrected_x, corrected_y));
						}
						// Sets the bitmap again so the view shows the marker that was just
						// painted.
						carSideImageView.setImageBitmap(currentSideBmp);
					}
				}

				// Returning true consumes every touch event on the image, not just ACTION_DOWN.
				return true;
			}
		});

		// The ratios are computed once, from the view size at the moment initializeUI runs, and
		// every later conversion of touches and drawing uses them.
		xRatio = carSideImageView.getWidth() / SIDE_WIDTH;
		yRatio = carSideImageView.getHeight() / SIDE_HEIGHT;

		System.out.println("carSideImageView.getWidth(): "
				+ carSideImageView.getWidth());
		System.out.println("carSideImageView.getHeight(): "
				+ carSideImageView.getHeight());
		System.out.println("xRatio: " + xRatio);
		System.out.println("yRatio: " + yRatio);

		// The four marker icons are decoded once here and reused by drawSingleDamageOnCurrentSide
		// for every damage drawn.
		ammaccaturaBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ammaccatura);
		graffioBmp = BitmapFactory
				.decodeResource(getResources(), R.drawable.graffio);
		corrosioneBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.corrosione);
		altrodannoBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.altro_danno);

		rbAsciutta = findViewById(R.id.radioButtonAsciutta);
		rbBagnata = findViewById(R.id.radioButtonBagnata);
		rbAsciuttaBagnataND = findViewById(R.id.radioButtonAsciuttaBagnataND);
		rbPulita = findViewById(R.id.radioButtonPulita);
		rbSporca = findViewById(R.id.radioButtonSporca);
		rbSporcaPulitaND = findViewById(R.id.radioButtonPulitaSporcaND);

		// Restores the downloaded flags into the radio groups, with null selecting the ND option.
		if (bagnata == null) {
			rbAsciuttaBagnataND.setChecked(true);
		} else if (bagnata) {
			rbBagnata.setChecked(true);
		} else {
			rbAsciutta.setChecked(true);
		}

		if (sporca == null) {
			rbSporcaPulitaND.setChecked(true);
		} else if (sporca) {
			rbSporca.setChecked(true);
		} else {
			rbPulita.setChecked(true);
		}

		Button abortDamageButton = findViewById(R.id.abortDamageButton);
		abortDamageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button saveDamageButton = findViewById(R.id.saveDamageButton);
		saveDamageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDamages();
			}
		});
		ImageButton infoButton = findViewById(R.id.infoButton);
		// The configuration is read again here only to supply the VERSION value shown in the info
		// dialog.
		ConfigurationManager cfgManager = new ConfigurationManager();
		cfgManager.initConfiguration(this, R.raw.config);
		final Hashtable<String, String> localConfiguration = cfgManager
				.getLocalConfiguration();
		infoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String strMsg = "Version: "
						+ localConfiguration.get("VERSION");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DanniActivity.this);
				builder.setMessage(strMsg);
				builder.setTitle("Videocheck");
				builder.setPositiveButton("OK", null);
				builder.setCancelable(true);
				builder.create().show();
			}
		});
		// inizializzo i pulsanti
		Button frontButton = findViewById(R.id.frontButton);
		frontButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSideButtonClick(v);
			}
		});
		Button leftButton = findViewById(R.id.leftButton);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSideButtonClick(v);
			}
		});
		Button rightButton = findViewById(R.id.rightButton);
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSideButtonClick(v);
			}
		});
		Button topButton = findViewById(R.id.topButton);
		topButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSideButtonClick(v);
			}
		});
		Button insideButton = findViewById(R.id.insideButton);
		insideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSideButtonClick(v);
			}
		});
		Button backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSideButtonClick(v);
			}
		});
		corrosioneButton = findViewById(R.id.corrosioneButton);
		corrosioneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeEditModeButton(v);
			}
		});
		ammaccaturaButton = findViewById(R.id.ammaccaturaButton);
		ammaccaturaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeEditModeButton(v);
			}
		});
		graffioButton = findViewById(R.id.graffioButton);
		graffioButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeEditModeButton(v);
			}
		});
		altrodannoButton = findViewById(R.id.altrodannoButton);
		altrodannoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeEditModeButton(v);
			}
		});
		cancellaButton = findViewById(R.id.clearDamageButton);
		cancellaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeEditModeButton(v);
			}
		});
		Button clearAllButton = findViewById(R.id.clearAllDamagesButton);
		clearAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancellaTutto(v);
			}
		});

		// size of images
		if (use_danni_small_images) {
			frontView = R.drawable.fo_front_small;
			backView = R.drawable.fo_back_small;
			leftView = R.drawable.fo_left_small;
			rightView = R.drawable.fo_right_small;
			topView = R.drawable.fo_top_small;
			internalView = R.drawable.fo_internal_small;
		} else {
			frontView = R.drawable.fo_front;
			backView = R.drawable.fo_back;
			leftView = R.drawable.fo_left;
			rightView = R.drawable.fo_right;
			topView = R.drawable.fo_top;
			internalView = R.drawable.fo_internal;
		}
		frontButton.setBackgroundResource(R.drawable.fo_front_button);
		backButton.setBackgroundResource(R.drawable.fo_back_button);
		leftButton.setBackgroundResource(R.drawable.fo_left_button);
		rightButton.setBackgroundResource(R.drawable.fo_right_button);
		insideButton.setBackgroundResource(R.drawable.fo_internal_button);
		topButton.setBackgroundResource(R.drawable.fo_top_button);

		currentSideBmp = BitmapFactory.decodeResource(getResources(),
				internalView);

		// Always opens on the front; switchSide replaces the bitmap decoded just above with a
		// fresh front copy that has its markers drawn.
		carSide = "F";
		switchSide();
	}

	/**
	 * Removes only the damages of the side on screen, and resets the tool buttons and editMode to
	 * NOTSET, so the next touch changes nothing until a tool is chosen again.
	 */
	void cancellaTutto(View v) {
		corrosioneButton.setBackgroundResource(R.drawable.corrosione_button);
		ammaccaturaButton.setBackgroundResource(R.drawable.ammaccatura_button);
		graffioButton.setBackgroundResource(R.drawable.graffio_button);
		altrodannoButton.setBackgroundResource(R.drawable.altrodanno_button);
		cancellaButton.setBackgroundResource(R.drawable.clear_button);
		editMode = "NOTSET";

		// Removing through the iterator lets entries be deleted while the list is being walked.
		Iterator<DFDanno> it = danniList.iterator();
		while (it.hasNext()) {
			DFDanno d = it.next();
			if (d.getLato().equals(carSide)) {
				it.remove();
			}
		}

		// Redraws the side from a clean image, so the removed markers disappear.
		switchSide();
	}

	/**
	 * An unknown view id leaves carSide as it was but still triggers a redraw.
	 */
	void changeSideButtonClick(View v) {
		int id = v.getId();

		if (id == R.id.frontButton) {
			carSide = "F";
		} else if (id == R.id.leftButton) {
			carSide = "L";
		} else if (id == R.id.rightButton) {
			carSide = "R";
		} else if (id == R.id.topButton) {
			carSide = "T";
		} else if (id == R.id.insideButton) {
			carSide = "I";
		} else if (id == R.id.backButton) {
			carSide = "B";
		}

		switchSide();
	}

	void changeEditModeButton(View v) {
		int id = v.getId();

		// Every tool button is first set back to its unselected background; an error here is only
		// logged, so the new mode is still applied below.
		try {
			corrosioneButton
					.setBackgroundResource(R.drawable.corrosione_button);
			ammaccaturaButton
					.setBackgroundResource(R.drawable.ammaccatura_button);
			graffioButton.setBackgroundResource(R.drawable.graffio_button);
			altrodannoButton
					.setBackgroundResource(R.drawable.altrodanno_button);
			cancellaButton.setBackgroundResource(R.drawable.clear_button);
		} catch (Exception ex) {
			Log.d("DanniActivity.java", ex.toString());
		}

		// These codes must match the cases in drawSingleDamageOnCurrentSide: corrosioneButton
		// gives A, graffioButton B, ammaccaturaButton C and altrodannoButton D.
		if (id == R.id.corrosioneButton) {
			editMode = "A";
			corrosioneButton
					.setBackgroundResource(R.drawable.corrosione_button_s);
		} else if (id == R.id.ammaccaturaButton) {
			editMode = "C";
			ammaccaturaButton
					.setBackgroundResource(R.drawable.ammaccatura_button_s);
		} else if (id == R.id.graffioButton) {
			editMode = "B";
			graffioButton.setBackgroundResource(R.drawable.graffio_button_s);
		} else if (id == R.id.altrodannoButton) {
			editMode = "D";
			altrodannoButton
					.setBackgroundResource(R.drawable.altrodanno_button_s);
		} else if (id == R.id.clearDamageButton) {
			editMode = "CLEAR";
			cancellaButton.setBackgroundResource(R.drawable.clear_button_s);
		} else {
			editMode = "NOTSET";
		}
	}

	void switchSide() {
		// Read damages in canvas
		switch (carSide) {
		case "F": // FRONT
		default:
			// The decoded resource is copied into a mutable ARGB_8888 bitmap because a Canvas can
			// only draw onto a mutable bitmap; an unknown side code falls through to the front
			// image.
			currentSideBmp = BitmapFactory
					.decodeResource(getResources(), frontView).copy(
							Bitmap.Config.ARGB_8888, true);
			break;
		case "L": // LEFT
			currentSideBmp = BitmapFactory
					.decodeResource(getResources(), leftView).copy(
							Bitmap.Config.ARGB_8888, true);
			break;
		case "R": // RIGHT
			currentSideBmp = BitmapFactory
					.decodeResource(getResources(), rightView).copy(
							Bitmap.Config.ARGB_8888, true);
			break;
		case "T": // TOP
			currentSideBmp = BitmapFactory
					.decodeResource(getResources(), topView).copy(
							Bitmap.Config.ARGB_8888, true);
			break;
		case "B": // BACK
			currentSideBmp = BitmapFactory
					.decodeResource(getResources(), backView).copy(
							Bitmap.Config.ARGB_8888, true);
			break;
		case "I": // INSIDE
			currentSideBmp = BitmapFactory.decodeResource(getResources(),
					internalView).copy(Bitmap.Config.ARGB_8888, true);
			break;
		}
		// A new canvas is needed for each new bitmap; then every damage on this side is painted
		// again from its stored reference coordinates.
		canvas = new Canvas(currentSideBmp);
		for (DFDanno danno : danniList) {
			if (danno.getLato().equals(carSide)) {
				drawSingleDamageOnCurrentSide(danno.getTipo(), (float) danno.getX(),
						(float) danno.getY());
			}
		}

		// Copy the bitmap stuff of damages to imageview
		carSideImageView.setImageBitmap(currentSideBmp);
	}

	private void drawSingleDamageOnCurrentSide(String tipo, float px, float py) {
		// The stored point is in reference units and is scaled; the fixed -16 offset is added
		// after scaling, so the icon stays centred. Example: with xRatio 2 and a stored x of 200,
		// the icon is drawn at 200 * 2 - 16 = 384.
		float x = DELTA_X + px * xRatio;
		float y = DELTA_Y + py * yRatio;

		// Any code other than A to D or CLEAR draws nothing.
		switch (tipo) {
		case "A":
			canvas.drawBitmap(corrosioneBmp, x, y, null);
			break;
		case "B":
			canvas.drawBitmap(graffioBmp, x, y, null);
			break;
		case "C":
			canvas.drawBitmap(ammaccaturaBmp, x, y, null);
			break;
		case "D":
			canvas.drawBitmap(altrodannoBmp, x, y, null);
			break;
		case "CLEAR":
			// Passes the unscaled reference coordinates, because clearDamage compares them against
			// the stored damage positions.
			clearDamage(px, py);
			break;
		}
	}

	// se l'utente clicca su un danno esistente lo elimino
	void clearDamage(float x, float y) {
		// Finds the first damage on this side whose stored point lies strictly within 30 reference
		// units on both axes, which tests a square and not a circle; a stored point (200,100) is
		// hit by a touch at (225,80) but not by one at (230,100). Only one damage is removed per
		// touch.
		DFDanno damageToBeRemoved = null;
		Iterator<DFDanno> it = danniList.iterator();
		while (it.hasNext()) {
			DFDanno d = it.next();
			if (!d.getLato().equals(carSide)) {
				continue;
			}
			if (d.getX() - CLEAR_TOUCH_CONFIDENCE < x
					&& d.getX() + CLEAR_TOUCH_CONFIDENCE > x
					&& d.getY() - CLEAR_TOUCH_CONFIDENCE < y
					&& d.getY() + CLEAR_TOUCH_CONFIDENCE > y) {
				damageToBeRemoved = d;
				break;
			}
		}
		if (damageToBeRemoved != null) {
			// Removed after the loop has ended, then switchSide repaints the side without it.
			danniList.remove(damageToBeRemoved);
			switchSide();
		}
	}

	private String getDamageServiceURL_PRE;
	private String storeDamageServiceURL_PRE;

	/**
	 * Measured in reference units, not in screen pixels.
	 */
	private static final double CLEAR_TOUCH_CONFIDENCE = 30;

	RadioButton rbAsciutta;
	RadioButton rbBagnata;
	RadioButton rbAsciuttaBagnataND;
	RadioButton rbPulita;
	RadioButton rbSporca;
	RadioButton rbSporcaPulitaND;

	@Override
	public void NotifyTaskComplete(String taskName, AsyncTaskResultEnum taskResult) {
		// Now do things with the result
		if (taskName == GET_DAMAGE_TASK) {
			switch (taskResult) {
			case ERROR:
			case CANCELLED:
				Toast.makeText(this, getString(R.string.error_21),
						Toast.LENGTH_SHORT).show();
				break;
			case OK:
				try {
					DFServiceResult sr = DFServiceResult.ParseJson(dj
							.getJsonResult());

					// Copied into an ArrayList because the list from Arrays.asList has a fixed
					// size, and the touch and clear handlers add and remove entries.
					danniList = new ArrayList<>(Arrays.asList(sr.getDanni()
							.getDanni()));
					sporca = sr.getDanni().getSporca();
					bagnata = sr.getDanni().getBagnata();

					// This is the only place initializeUI is called, so the screen is built only
					// after damages and flags have been loaded.
					initializeUI();
				} catch (Exception ex) {
					// If parsing fails, the error is shown and the screen is not set up.
					Log.d("DanniActivity.java", String.valueOf(ex.getMessage()));
					Toast.makeText(this, getString(R.string.error_21),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
		// The screen closes only after a successful store; otherwise it stays open with the
		// damages.
		if (taskName == STORE_DAMAGE_TASK) {
			switch (taskResult) {
			case ERROR:
			case CANCELLED:
				Toast.makeText(this, getString(R.string.error_21),
						Toast.LENGTH_SHORT).show();
				break;
			case OK:
				finish();
				break;
			}
		}
	}
}
