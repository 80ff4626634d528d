/*
 * Full-screen notification screen for a reminder alarm or its prealarm. onCreate reads the
 * reminder id, request code, time and temporary flag from the intent extras and loads the reminder
 * from the local database. It then fills in the time, date, color, message, priority and action
 * buttons. The buttons start disabled behind an unlock switch: a fixed reminder unlocks them at
 * once, while a temporary one stays locked and posts autoDismissRunnable after 30 seconds. An idle
 * timer posts idleTimeoutRunnable after 60 seconds, and finish dismisses any dialog and drops
 * every pending timer.
 */
package com.telrodex.android.nsagenda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Calendar;

public class SliderActivity extends Activity {

	// Informacion del recordatorio
	Reminder reminder;
	/**
	 * Reminder id from the "id" extra. It is used to load the reminder and, together with
	 * requestCode, to cancel the alarm.
	 */
	int alarmId;
	/**
	 * Value of the "temporary" extra. 1 keeps the buttons locked and starts the auto-dismiss
	 * timer; any other value unlocks them in onCreate.
	 */
	int temporaryFlag;
	/**
	 * Value of the "requestCode" extra; values above 1000000 set isPrealarm.
	 */
	int requestCode;
	/**
	 * Notification time in epoch milliseconds. For a prealarm, the shown time is this value
	 * shifted by the prealarm hours.
	 */
	long alarmTime;

	// Vistas
	TextView dateView;
	TextView timeView;
	TextView messageView;
	TextView colorView;
	/**
	 * Hidden in onCreate and made visible only for a prealarm.
	 */
	TextView prealarmView;

	// Retardo de la accion automatica del recordatorio temporal
	private final int autoDismissDelayMs = 30 * 1000;

	// Bloqueo de botones
	ImageButton okButton;
	ImageButton delayButton;
	ImageButton editButton;
	ImageButton deleteButton;
	/**
	 * The call, SMS and email buttons are shown only for the matching reminder action; see
	 * setButtonsLocked.
	 */
	ImageButton callButton;
	ImageButton emailButton;
	ImageButton smsButton;
	/**
	 * Set to true before the first setButtonsLocked call, and to false when a fixed reminder
	 * unlocks at once.
	 */
	boolean locked;

	// Temporizadores
	Handler handler = new Handler();

	Runnable clearFlagsRunnable = new SliderClearFlagsRunnable(this);
	/**
	 * Posted in onCreate and reposted by onUserInteraction, so it fires only after a full idle
	 * period.
	 */
	private Runnable idleTimeoutRunnable = new SliderCloseRunnable(this);
	/**
	 * Posted only when temporaryFlag is 1.
	 */
	Runnable autoDismissRunnable = new SliderLockAndCloseRunnable(this);

	/**
	 * 2 × 30,000 ms = 60,000 ms, twice autoDismissDelayMs.
	 */
	private final int idleTimeoutMs = 30 * 1000 * 2; // 60 seg de inactividad

	// Dialogos
	AlertDialog dialog;

	// Tipo de notificacion
	boolean isPrealarm = false;

	// Metodo de ajuste de visibilidad
	final void setButtonsLocked(boolean bloqueado) {

		ImageView imgAlarm = (ImageView) findViewById(R.id.sl_icAlarm);
		ImageView imgRepeat = (ImageView) findViewById(R.id.sl_icRepeat);
		ImageView imgPrealarm = (ImageView) findViewById(R.id.sl_icPrealarm);
		ImageView imgCall = (ImageView) findViewById(R.id.sl_icCall);
		ImageView imgEmail = (ImageView) findViewById(R.id.sl_icEmail);
		ImageView imgSms = (ImageView) findViewById(R.id.sl_icSms);

		// Every indicator icon and action button is reset to GONE first, and then only those that
		// match the reminder are shown. The result therefore does not depend on earlier calls.
		imgAlarm.setVisibility(View.GONE);
		imgRepeat.setVisibility(View.GONE);
		imgPrealarm.setVisibility(View.GONE);
		imgCall.setVisibility(View.GONE);
		imgEmail.setVisibility(View.GONE);
		imgSms.setVisibility(View.GONE);

		// alarm must equal 1 exactly, while repeatType and preAlarm show their icon for any
		// positive value.
		if (reminder.alarm == 1) imgAlarm.setVisibility(View.VISIBLE);
		if (reminder.repeatType > 0) imgRepeat.setVisibility(View.VISIBLE);
		if (reminder.preAlarm > 0) imgPrealarm.setVisibility(View.VISIBLE);

		callButton.setVisibility(View.GONE);
		emailButton.setVisibility(View.GONE);
		smsButton.setVisibility(View.GONE);

		// Action code 1 shows call, 2 shows SMS, and 3 and 4 share the email button, each with its
		// icon. Any other code shows no action button.
		if (reminder.action == 1) {
			callButton.setVisibility(View.VISIBLE);
			imgCall.setVisibility(View.VISIBLE);
		}
		if (reminder.action == 2) {
			smsButton.setVisibility(View.VISIBLE);
			imgSms.setVisibility(View.VISIBLE);
		}
		if (reminder.action == 3 || reminder.action == 4) {
			emailButton.setVisibility(View.VISIBLE);
			imgEmail.setVisibility(View.VISIBLE);
		}

		// All seven buttons get the same alpha and enabled state, hidden ones included, so a
		// button keeps the right state if it is shown later.
		if (bloqueado) {
			okButton.setAlpha(0.5f);
			delayButton.setAlpha(0.5f);
			editButton.setAlpha(0.5f);
			deleteButton.setAlpha(0.5f);
			callButton.setAlpha(0.5f);
			emailButton.setAlpha(0.5f);
			smsButton.setAlpha(0.5f);

			okButton.setEnabled(false);
			delayButton.setEnabled(false);
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
			callButton.setEnabled(false);
			emailButton.setEnabled(false);
			smsButton.setEnabled(false);
		}
		else {
			okButton.setAlpha(1.0f);
			delayButton.setAlpha(1.0f);
			editButton.setAlpha(1.0f);
			deleteButton.setAlpha(1.0f);
			callButton.setAlpha(1.0f);
			emailButton.setAlpha(1.0f);
			smsButton.setAlpha(1.0f);

			okButton.setEnabled(true);
			delayButton.setEnabled(true);
			editButton.setEnabled(true);
			deleteButton.setEnabled(true);
			callButton.setEnabled(true);
			emailButton.setEnabled(true);
			smsButton.setEnabled(true);
		}
	}

	final void cancelAlarm() {

		AlarmScheduler alarms = new AlarmScheduler(this);
		// Passes both the reminder id and the request code that launched this screen.
		alarms.cancelReminderWithCode(alarmId, requestCode);

	}

	// Mostrar sobre el bloqueador, encender la pantalla y descartar el bloqueo
	final void keepScreenAwake() {

		// Using the same value as flags and mask turns on exactly these four flags and leaves the
		// other window flags alone. Unlike showOverLockScreen, this also dismisses the keyguard.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_FULLSCREEN,

				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	// Mostrar la app sobre el bloqueador
	private void showOverLockScreen() {

		// Same as keepScreenAwake but without FLAG_DISMISS_KEYGUARD: the screen shows above the
		// lock screen and the keyguard stays.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_FULLSCREEN,

				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	// Eliminar las banderas de pantalla de bloqueo
	final void clearLockScreenFlags() {

		// Clears each of the four flags that keepScreenAwake and showOverLockScreen can set.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	// Bloqueo del dispositivo
	final void lockDevice() {

		// Si la configuracion es TRUE realizar
		if (SettingsActivity.isDeviceAdminActive(this)) {
			DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
			// lockNow works only while this app is an active device admin; when the check fails,
			// nothing happens.
			dpm.lockNow();
		}
	}

	// Metodo que cierra el slider
	final void closeSlider() {

		finish();
	}

	public void showPostponeDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.PostponeTitle);

		// -1 starts the list with no item selected. The dialog is kept in dialog so that finish
		// can dismiss it.
		builder.setSingleChoiceItems(R.array.PostponeLabels, -1, new PostponeClickListener(this));

		dialog = builder.create();
		dialog.show();
	}

	public void showDeleteDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.DeleteReminderTitle);
		builder.setIconAttribute(android.R.attr.alertDialogIcon);

		builder.setPositiveButton(R.string.btnYes, new DeleteConfirmListener(this));
		builder.setNegativeButton(R.string.btnNo, new NoopClickListener(this));
		// Storing the confirmation in dialog lets finish close it if the screen goes away while it
		// is open.
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 
	 * @see android.app.Activity#finish()
	 */

	@Override
	public void finish() {

		// A dialog still showing is dismissed first, so its window does not outlive the activity.
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		// Pending timers would otherwise run against the finished activity.
		handler.removeCallbacksAndMessages(null);
		super.finish();

	}

	/**
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */

	@Override
	public void onBackPressed() {
	}

	/**
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_slider);

		// The database is opened before the extras check, so both branches below close it.
		SQLiteDatabase database = openOrCreateDatabase("dbAgenda", Context.MODE_PRIVATE, null);

		// Leer informcion del alarma
		if (getIntent().getExtras() != null) {

			Bundle b = getIntent().getExtras();
			// Bundle getInt and getLong return 0 for a missing key, so absent extras read as id 0,
			// code 0 and time 0.
			alarmId = b.getInt("id");					// ID del recordatorio
			temporaryFlag = b.getInt("temporary");		// Bandera de retardo
			requestCode = b.getInt("requestCode");		// Id de la alarma
			alarmTime = b.getLong("when");				// Hora exacta de notificacion

			// The connection is closed right after loading; from here on only the reminder object
			// is used.
			reminder = MainActivity.loadReminder(alarmId, database);
			database.close();
		}
		else {
			database.close();
			// The return matters: finish does not end onCreate, and the code below would otherwise
			// use a null reminder.
			closeSlider(); // No hay informacion para mostrar
			return;
		}

		// Tipo de notificacion
		if (requestCode > 1000000) isPrealarm = true;

		// Fecha y hora del slider
		Calendar calendar = Calendar.getInstance();
		// The calendar converts the epoch time into local date and time fields for the labels
		// below.
		calendar.setTimeInMillis(alarmTime);

		prealarmView = (TextView) findViewById(R.id.slPrealarm);
		prealarmView.setVisibility(View.GONE);

		if (isPrealarm) {

			// reminder.preAlarm is used as an index into both arrays, so the two resources must
			// stay the same length and order.
			int[] prealarmValues = getResources().getIntArray(R.array.PrealarmValues);
			String[] prealarmLabels = getResources().getStringArray(R.array.PrealarmLabels);

			// Ajustar la hora segun la prealarma
			calendar.add(Calendar.HOUR_OF_DAY, prealarmValues[reminder.preAlarm]);
			// The value at that index is added as hours. For example, with PrealarmValues[2] equal
			// to 1 and preAlarm 2, a notification time of 9:00 is shown as 10:00.
			prealarmView.setVisibility(View.VISIBLE);

			// Example text: the PrealarmTitle string followed by the chosen label in parentheses.
			String info = getResources().getString(R.string.PrealarmTitle) + " (" + prealarmLabels[reminder.preAlarm] + ")";
			prealarmView.setText(info);
		}

		// Hora en el slider
		timeView = (TextView) findViewById(R.id.slTime);
		// Hour and minute come from the calendar after any prealarm shift, so the shift shows
		// here.
		timeView.setText(MyApp.formatTime(
				calendar.get(Calendar.HOUR_OF_DAY),	// Hora
				calendar.get(Calendar.MINUTE),		// Minuto
				this));

		// Fecha en el slider
		dateView = (TextView) findViewById(R.id.slDate);
		// Calendar's DAY_OF_WEEK runs from 1 to 7 and MONTH from 0 to 11. Both are passed raw to
		// formatDateName, while the day of month and year are appended as numbers.
		dateView.setText(MyApp.formatDateName(calendar.get(Calendar.DAY_OF_WEEK), 3, this)
				+ " - "
				+ calendar.get(Calendar.DAY_OF_MONTH)
				+ " "
				+ MyApp.formatDateName(calendar.get(Calendar.MONTH), 1, this)
				+ " "
				+ calendar.get(Calendar.YEAR));

		// Barra de color
		colorView = (TextView) findViewById(R.id.slColor);

		// Color del recordatorio
		int color = reminder.color;
		// Background and text get the same color, so the bar shows as one solid block of the
		// reminder's color.
		colorView.setBackgroundColor(MyApp.parseColorAt(this, color));
		colorView.setTextColor(MyApp.parseColorAt(this, color));

		// Mensaje de descripcion del recordatorio
		messageView = (TextView) findViewById(R.id.slMessage);
		messageView.setText(reminder.message);

		// Prioridad del recordatorio
		int priority = reminder.priority;
		ImageView icPriority = (ImageView) findViewById(R.id.sl_icPriority);
		// Priority 0 hides the icon, 1 shows yellow and 2 shows red. Other values keep the
		// layout's default image.
		if (priority == 0) icPriority.setVisibility(View.GONE);
		if (priority == 1) icPriority.setImageResource(R.drawable.circle_yellow);
		if (priority == 2) icPriority.setImageResource(R.drawable.circle_red);

		// Botones de acciones.
		okButton = (ImageButton) findViewById(R.id.bOk);
		delayButton = (ImageButton) findViewById(R.id.bDelay);
		editButton = (ImageButton) findViewById(R.id.bEdit);
		deleteButton = (ImageButton) findViewById(R.id.bDelete);
		callButton = (ImageButton) findViewById(R.id.bCalling);
		emailButton = (ImageButton) findViewById(R.id.bEmail);
		smsButton = (ImageButton) findViewById(R.id.bSms);

		// Interruptor de desbloqueo
		Switch unlockSwitch = (Switch) findViewById(R.id.swUnlock);
		// The switch starts off and the buttons locked. The switch listener is attached only after
		// this, so this setChecked does not reach SliderCheckedListener.
		unlockSwitch.setChecked(false);
		locked = true;
		setButtonsLocked(locked);

		// Listeners de botones
		unlockSwitch.setOnCheckedChangeListener(new SliderCheckedListener(this));
		okButton.setOnClickListener(new SliderOkClickListener(this));
		delayButton.setOnClickListener(new SliderPostponeClickListener(this));
		deleteButton.setOnClickListener(new SliderDeleteClickListener(this));

		editButton.setOnClickListener(new SliderEditClickListener(this));
		callButton.setOnClickListener(new SliderCallClickListener(this));
		smsButton.setOnClickListener(new SmsClickListener(this));
		emailButton.setOnClickListener(new SliderEmailClickListener(this));

		// The idle timer starts for every reminder, temporary or fixed.
		handler.postDelayed(idleTimeoutRunnable, idleTimeoutMs);
		showOverLockScreen();

		// Recordatorio temporal
		if (temporaryFlag == 1) {
			// A temporary reminder stays locked and runs autoDismissRunnable after 30 seconds,
			// unless finish removes the callback first.
			handler.postDelayed(autoDismissRunnable, autoDismissDelayMs);
		}
		else {
			// En recordatorio fijo
			unlockSwitch.setChecked(true);
			// setChecked ran after the listener was attached, so SliderCheckedListener also
			// received that change.
			locked = false;
			setButtonsLocked(locked);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When a new intent reaches this screen, the screen finishes and the intent is started
		// again, so its extras go through a fresh onCreate.
		closeSlider();
		startActivity(intent);
	}

	/**
	 * Reinicia el temporizador de inactividad.
	 * 
	 * @see android.app.Activity#onUserInteraction()
	 */
	@Override
	public void onUserInteraction() 
	{
		// Each interaction removes the pending idle callback and posts a new one, so the 60
		// seconds count from the last touch or key press.
		handler.removeCallbacks(idleTimeoutRunnable);
		handler.postDelayed(idleTimeoutRunnable, idleTimeoutMs);
	}
}
