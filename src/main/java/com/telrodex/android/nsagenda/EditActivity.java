/*
 * Edits one reminder, either a new one or one passed in the launch intent, and returns it to the
 * caller. onCreate unpacks the reminder, or preference and fixed defaults, into one field per
 * setting, and those fields are the state every picker, dialog and toggle listener here works on.
 * updateDisplay rebuilds the start and repeat-end Calendars from the fields and redraws every row.
 * It must run after any field change, because validateAndSave reads those Calendars rather than
 * the raw date fields. validateAndSave copies the fields back into the Reminder, checks them, and
 * either shows one error toast or finishes with the reminder as the result.
 */
package com.telrodex.android.nsagenda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class EditActivity extends android.support.v7.app.AppCompatActivity { 

	//Componentes da Janela
	TextView timeText;
	TextView dateText;
	
	EditText messageEdit;
	TextView prealarmText;
	TextView priorityText;
	TextView colorText;
	
	TextView repeatingText;
	TextView repeatingTimesText;//Combo de intervalo
	
	/**
	 * The seven toggles mirror the repeatOn* flags: updateDisplay sets their checked state from
	 * the flags, and setWeekDayToggleLabels gives each a one-letter caption.
	 */
	ToggleButton mondayToggle;
	ToggleButton tuesdayToggle;
	ToggleButton wednesdayToggle;
	ToggleButton thursdayToggle;
	ToggleButton fridayToggle;
	ToggleButton saturdayToggle;
	ToggleButton sundayToggle;
	TextView repeatEndDateText;
	
	TextView actionText;
	TextView actionContactText;
	TextView actionSubjectText;
	TextView actionAttachmentText;
	
	EditText actionMessageEdit;
	
	Switch alarmSwitch;
	Switch insistentSwitch;
	Switch vibrationSwitch;
	
	ImageView actionIcon;
	
	TextView saveButton;
	ImageView removeButton;
	ImageView cancelButton;
	
	/**
	 * Rebuilt by updateRepeatingTimesLabels. Its length depends on repeatingMode (1, 4 or 30
	 * entries), and repeatingTimesIndex is used as an index into it.
	 */
	CharSequence repeatingTimesLabels[];
	
	//Variaveis
	SharedPreferences preferences;
	/**
	 * Either the Parcelable from the launch extras or a fresh Reminder. validateAndSave writes
	 * every field into this same object and returns it.
	 */
	public Reminder reminder;
	/**
	 * The initialDay, initialMonth and initialYear values come from the launch extras and only
	 * seed the start date of a new reminder; the month is a 0-based Calendar month.
	 */
	public int initialDay;
	public int initialMonth;
	public int initialYear;
	
	/**
	 * Rebuilt from the start* fields on every updateDisplay call, so it holds the start time as of
	 * the last redraw.
	 */
	Calendar reminderCalendar;
	int startDay;
	int startMonth;
	int startYear;
	int startHour;
	int startMinute;
	/**
	 * A Calendar.DAY_OF_WEEK value (SUNDAY = 1 to SATURDAY = 7) set in updateDisplay.
	 * updateWeekDayFlags and the mode-4 labels both read it.
	 */
	int startWeekDay;
	int prealarmIndex;
	/**
	 * Each of the alarm, insistent and vibration flags uses 1 for on; updateDisplay shows any
	 * other value as off.
	 */
	int alarmEnabled;
	int insistentEnabled;
	int vibrationEnabled;
	/**
	 * Index into R.array.PriorityLabels, used directly as an array index by updateDisplay.
	 */
	int priorityIndex;
	/**
	 * Index into the Colors array, passed to MyApp.parseColorAt and ColorListAdapter.
	 */
	int colorIndex;
	
	/**
	 * Index into RepeatingLabels. updateDisplay handles 0 to 5: 0 hides every repeat row, and 2
	 * also shows the week-day toggles and requires at least one day to be set.
	 */
	int repeatingMode;
	int repeatingTimesIndex;
	/**
	 * Each repeatOn* flag is 0 or 1. validateAndSave adds the seven flags together, so any other
	 * value would skew the at-least-one-day check.
	 */
	int repeatOnMonday;
	int repeatOnTuesday;
	int repeatOnWednesday;
	int repeatOnThursday;
	int repeatOnFriday;
	int repeatOnSaturday;
	int repeatOnSunday;
	/**
	 * Rebuilt from the repeatEnd* fields in updateDisplay; validateAndSave stores its milliseconds
	 * as reminder.dateTo.
	 */
	Calendar repeatEndCalendar;
	int repeatEndDay;
	int repeatEndMonth;
	int repeatEndYear;
	int repeatEndHour;
	int repeatEndMinute;
	int repeatEndSecond;
	int repeatEndWeekDay;
	
	
	/**
	 * Action index. 0 hides every action row and skips the action checks; 1 and 2 take a phone
	 * number, 3 and 4 an email address with subject and attachment.
	 */
	int actionIndex;
	/**
	 * updateDisplay and validateAndSave call equals and isEmpty on these three strings, so none of
	 * them may be null.
	 */
	String actionContact;
	String actionSubject;
	String attachmentPath;
	
	/**
	 * Only onCreate and validateAndSave touch the aux*, status, image and ringtone fields here.
	 * They carry values from the loaded reminder, or empty/zero defaults, into the saved one
	 * without showing them.
	 */
	String auxText1;
	String auxText2;	
	int auxInt1;
	int auxInt2;
	int auxInt3;
	int status;
	String auxText3;
	String image;
	String ringtone;
	long auxLong1;
	long auxLong2;
	
	/**
	 * Holds whichever chooser or delete dialog was shown last. Each show* method overwrites it, so
	 * finish can dismiss only the most recent one.
	 */
	AlertDialog dialog;
	/**
	 * Kept apart from dialog so the subject text dialog can be dismissed on its own in finish.
	 */
	AlertDialog subjectDialog;
	
	/**
	 * Closed in finish when it is non-null.
	 */
	Cursor contactCursor;
	SimpleCursorAdapter contactAdapter;
	
	//Atividade Atual
    public static Activity currentActivity;
    
    /**
     * Builds the screen, wires listeners, loads either the passed reminder or defaults into the
     * fields, then draws everything once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.top_toolbar);
        toolbar.setLogo(R.drawable.ic_launcher);
        toolbar.setTitle(R.string.app_name);
        toolbar.setSubtitle(R.string.action_edit);
        
        // Default preferences supply the hhDefault and mmDefault start time for new reminders.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

		saveButton = (TextView) findViewById(R.id.actionSave);
		removeButton = (ImageView) findViewById(R.id.actionRemove);
		cancelButton = (ImageView) findViewById(R.id.actionCancel);
		
		// Each button listener receives this activity so it can call back into the public methods
		// below.
		saveButton.setOnClickListener(new EditSaveClickListener(this));
		removeButton.setOnClickListener(new EditDeleteClickListener(this));
		cancelButton.setOnClickListener(new EditCancelClickListener(this));
		
		// Cleared in finish only while it still points at this instance.
		currentActivity = this;
		
		// Every tappable row shares the same click and touch listener. Those listener fields are
		// initialised when the object is constructed, before onCreate runs, so they are not null
		// here.
		RelativeLayout tempLayout;
		
		tempLayout = (RelativeLayout) findViewById(R.id.TimeLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.DateLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.PrealarmLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.PriorityLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.ColorLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.RepeatingLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.RepeatingTimesLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.RepDateToLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.ActionLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.ActionContactLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.ActionSubjectLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		tempLayout = (RelativeLayout) findViewById(R.id.ActionAttachmentLayout);
		tempLayout.setOnClickListener(clickListener);
		tempLayout.setOnTouchListener(touchListener);
		
		// Keeps the soft keyboard hidden when the window first gets focus, even though the message
		// field is editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		
		// The views must be looked up before the branch below, which writes into messageEdit and
		// actionMessageEdit.
		timeText = (TextView) this.findViewById(R.id.tTime);
		dateText = (TextView) this.findViewById(R.id.tDate);
		messageEdit = (EditText) this.findViewById(R.id.tMessage);
		prealarmText = (TextView) this.findViewById(R.id.tPrealarmValue);
		priorityText = (TextView) this.findViewById(R.id.tPriorityValue);
		colorText = (TextView) this.findViewById(R.id.tColorValue);
		repeatingText = (TextView) this.findViewById(R.id.tRepeatingValue);
		repeatingTimesText = (TextView) this.findViewById(R.id.tRepeatingTimesValue);
		mondayToggle = (ToggleButton) this.findViewById(R.id.tbLun);
		tuesdayToggle = (ToggleButton) this.findViewById(R.id.tbMar);
		wednesdayToggle = (ToggleButton) this.findViewById(R.id.tbMer);
		thursdayToggle = (ToggleButton) this.findViewById(R.id.tbGio);
		fridayToggle = (ToggleButton) this.findViewById(R.id.tbVen);
		saturdayToggle = (ToggleButton) this.findViewById(R.id.tbSab);
		sundayToggle = (ToggleButton) this.findViewById(R.id.tbDom);
		repeatEndDateText = (TextView) findViewById(R.id.tRepDateValue);
		
		actionText = (TextView) this.findViewById(R.id.tActionValue);
		actionContactText = (TextView) this.findViewById(R.id.tActionContactValue);
		actionSubjectText = (TextView) this.findViewById(R.id.tActionSubjectValue);
		actionAttachmentText = (TextView) this.findViewById(R.id.tActionAttachmentValue);
		
		actionMessageEdit = (EditText) this.findViewById(R.id.tActionMessage);
		
		alarmSwitch = (Switch) this.findViewById(R.id.swAlarm);
		insistentSwitch = (Switch) this.findViewById(R.id.swInsistent);
		vibrationSwitch = (Switch) this.findViewById(R.id.swVibration);
		
		actionIcon = (ImageView) this.findViewById(R.id.actionIcon);
        
        // The launch intent must carry extras, or getExtras returns null. Missing day, month or
        // year read as 0, and a missing "values" entry selects the new-reminder path.
        Bundle extras = getIntent().getExtras();
        initialDay = extras.getInt("day");
        initialMonth = extras.getInt("month");
	    initialYear = extras.getInt("year");
	    reminder = extras.getParcelable("values");

	    // On Lollipop and later, all seven week-day toggles get one fixed text colour from
	    // resources.
	    if (MyApp.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
	        int lolliColor = ContextCompat.getColor(this, R.color.WeekDayFontLollipop);
	    	
	    	mondayToggle.setTextColor(lolliColor);
	    	tuesdayToggle.setTextColor(lolliColor);
	    	wednesdayToggle.setTextColor(lolliColor);
	    	thursdayToggle.setTextColor(lolliColor);
	    	fridayToggle.setTextColor(lolliColor);
	    	saturdayToggle.setTextColor(lolliColor);
	    	sundayToggle.setTextColor(lolliColor);
	    }
	    
	    // Existing reminder: the delete button is shown, and each stored value is unpacked into
	    // its field.
	    if(reminder != null) {
	    	
	    	removeButton.setVisibility(View.VISIBLE);
	    	
	    	// reminder.date is epoch millis; it is split into local calendar fields, so the shown time
	    	// follows the device time zone.
	    	Date reminderDate = new Date(reminder.date);
	    	Calendar auxCalendar = Calendar.getInstance();
	    	auxCalendar.setTime(reminderDate);
	    	
	    	startDay = auxCalendar.get(Calendar.DAY_OF_MONTH);
	        startMonth = auxCalendar.get(Calendar.MONTH);
	        startYear = auxCalendar.get(Calendar.YEAR);
	        startHour = auxCalendar.get(Calendar.HOUR_OF_DAY);
	        startMinute = auxCalendar.get(Calendar.MINUTE);
	        messageEdit.setText(reminder.message);
	        colorIndex = reminder.color;
	        prealarmIndex = reminder.preAlarm;
	        alarmEnabled = reminder.alarm;
	        insistentEnabled = reminder.insistent;
	        vibrationEnabled = reminder.vibration;
	        priorityIndex = reminder.priority;
	        repeatingMode = reminder.repeatType;
	        repeatingTimesIndex = reminder.repeatTimes;
	        repeatOnMonday = reminder.repeatMonday;
	        repeatOnTuesday = reminder.repeatTuesday;
	        repeatOnWednesday = reminder.repeatWednesday;
	        repeatOnThursday = reminder.repeatThursday;
	        repeatOnFriday = reminder.repeatFriday;
	        repeatOnSaturday = reminder.repeatSaturday;
	        repeatOnSunday = reminder.repeatSunday;
	        
	        // reminder.dateTo is split the same way, keeping seconds so a stored 23:59:59 end survives
	        // the round trip.
	        Date repeatEndDate = new Date(reminder.dateTo);
	    	Calendar auxCalendar2 = Calendar.getInstance();
	    	auxCalendar2.setTime(repeatEndDate);
	        
	        repeatEndDay = auxCalendar2.get(Calendar.DAY_OF_MONTH);
	        repeatEndMonth = auxCalendar2.get(Calendar.MONTH);
	        repeatEndYear = auxCalendar2.get(Calendar.YEAR);
	        repeatEndHour = auxCalendar2.get(Calendar.HOUR_OF_DAY);
	        repeatEndMinute = auxCalendar2.get(Calendar.MINUTE);
	        repeatEndSecond = auxCalendar2.get(Calendar.SECOND);
	        // The action message goes straight into its EditText; contact, subject and attachment
	        // stay in fields and are drawn by updateDisplay.
	        actionIndex = reminder.action;
	        actionContact = reminder.actionContact;
	        actionSubject = reminder.actionSubject;
	        actionMessageEdit.setText(reminder.actionMessage);
	        attachmentPath = reminder.actionAttachment;
	        
	        auxText1 = reminder.string1;
	    	auxText2 = reminder.string2;	
	    	auxInt1 = reminder.int1;
	    	auxInt2 = reminder.int2;
	    	auxInt3 = reminder.int3;
	    	status = reminder.status;
	    	auxText3 = reminder.string3;
	    	image = reminder.image;
	    	ringtone = reminder.ringtone;
	    	auxLong1 = reminder.long1;
	    	auxLong2 = reminder.long2;
	    	
	    } else {
	    	
	    	// A fresh Reminder. validateAndSave replaces a null id with 0.
	    	reminder = new Reminder();
	    	
	    	removeButton.setVisibility(View.GONE);
	    	
	    	// The preference values are strings, parsed to ints below. A non-numeric value would
	    	// make parseInt throw.
	    	String defaultHH = preferences.getString("hhDefault", "9");
            String defaultMM = preferences.getString("mmDefault", "0");
            startHour = Integer.parseInt(defaultHH);
            startMinute = Integer.parseInt(defaultMM);
	        startDay = initialDay;
	        startMonth = initialMonth;
	        startYear = initialYear;
	        prealarmIndex = 0;
	        // New reminders start with alarm and vibration on, insistence off, and no repetition
	        // or action.
	        alarmEnabled = 1;
	        insistentEnabled = 0;
	        vibrationEnabled = 1;
	        priorityIndex = 0;
	        colorIndex = 0;
	        repeatingMode = 0;
	        repeatingTimesIndex = 0;
	        repeatOnMonday = 0;
	        repeatOnTuesday = 0;
	        repeatOnWednesday = 0;
	        repeatOnThursday = 0;
	        repeatOnFriday = 0;
	        repeatOnSaturday = 0;
	        repeatOnSunday = 0;
	        // The default repeat end is the same day and month twenty years after the start, at
	        // 23:59:59. For example, a start in year Y on day 5 of month index 2 ends on day 5 of
	        // month index 2 in year Y+20.
	        repeatEndYear = startYear+20;
	        repeatEndMonth = startMonth;
	        repeatEndDay = startDay;
	        repeatEndHour = 23;
	        repeatEndMinute = 59;
	        repeatEndSecond = 59;
	        actionIndex = 0;
	        // Empty strings, not null, so the equals and isEmpty calls elsewhere work.
	        actionContact = "";
	        actionSubject = "";
	        attachmentPath = "";
	        
	        auxText1 = "";
	    	auxText2 = "";	
	    	auxInt1 = 0;
	    	auxInt2 = 0;
	    	auxInt3 = 0;
	    	status = 0;
	    	auxText3 = "";
	    	image = "";
	    	ringtone = "";
	    	auxLong1 = 0;
	    	auxLong2 = 0;
		}
	    
	    // Labels and the first redraw run before the check listeners below are attached, so the
	    // setChecked calls in updateDisplay do not reach those listeners during setup.
	    setWeekDayToggleLabels();
        updateDisplay();
		
        actionIcon.setOnClickListener(new EditActionClickListener(this));
        mondayToggle.setOnCheckedChangeListener(new MondayCheckListener(this));
        tuesdayToggle.setOnCheckedChangeListener(new TuesdayCheckListener(this));
        wednesdayToggle.setOnCheckedChangeListener(new WednesdayCheckListener(this));
        thursdayToggle.setOnCheckedChangeListener(new ThursdayCheckListener(this));
        fridayToggle.setOnCheckedChangeListener(new FridayCheckListener(this));
        saturdayToggle.setOnCheckedChangeListener(new SaturdayCheckListener(this));
        sundayToggle.setOnCheckedChangeListener(new SundayCheckListener(this));
        alarmSwitch.setOnCheckedChangeListener(new	AlarmCheckListener(this));
        insistentSwitch.setOnCheckedChangeListener(new InsistentCheckListener(this));
        vibrationSwitch.setOnCheckedChangeListener(new VibrationCheckListener(this));
	}
    
    private View.OnTouchListener touchListener = new EditCellTouchListener(this);

	private View.OnClickListener clickListener = new EditLayoutClickListener(this);

    /**
     * Opens at the current start time and uses the 24-hour style that follows the system setting;
     * EditTimeSetHandler receives the chosen time.
     */
    public void showTimePicker() {
		TimePickerDialog t = new TimePickerDialog(this, new EditTimeSetHandler(this), startHour, startMinute, DateFormat.is24HourFormat(getBaseContext()));
		t.show();
	}
    
    /**
     * DatePickerDialog takes a 0-based month, which matches startMonth.
     */
    public void showStartDatePicker() {
		DatePickerDialog d = new DatePickerDialog(this, new EditStartDateListener(this), startYear, startMonth, startDay);
		d.show();
	}
    
    /**
     * Opens at the current repeat-end date; EditEndDateListener receives the choice.
     */
    public void showEndDatePicker() {
		DatePickerDialog d = new DatePickerDialog(this, new EditEndDateListener(this), repeatEndYear, repeatEndMonth, repeatEndDay);
		d.show();
	}
    
    /**
     * Single-choice list with the current prealarm entry preselected; the dialog is stored so
     * finish can dismiss it.
     */
    public void showPrealarmDialog() {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.PrealarmTitle);
    	builder.setSingleChoiceItems(R.array.PrealarmLabels, prealarmIndex, new EditPrealarmListener(this));
    	dialog = builder.create();
    	dialog.show();
	}
    
    public void showPriorityDialog() {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.PriorityTitle);
    	builder.setSingleChoiceItems(R.array.PriorityLabels, priorityIndex, new EditPriorityListener(this));
    	dialog = builder.create();
    	dialog.show();
	}
    
    /**
     * The colour list uses ColorListAdapter over the Colors names, with the current colour index
     * both given to the adapter and preselected.
     */
    public void showColorDialog() {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.ColorTitle);
    	
    	ArrayList<String> stringList = new ArrayList<String>();
    	Collections.addAll(stringList, getResources().getStringArray(R.array.Colors));
    	
    	ColorListAdapter listAdapter = new ColorListAdapter(this, stringList, colorIndex);
  
    	builder.setSingleChoiceItems(listAdapter, colorIndex, new EditColorListener(this));
    	
    	dialog = builder.create();
    	dialog.show();
	}
    
	/**
	 * Preselects the current repeating mode; EditRepeatChoiceListener handles the choice.
	 */
	public void showRepeatingDialog() {
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.RepeatingTitle);
    	builder.setSingleChoiceItems(R.array.RepeatingLabels, repeatingMode, new EditRepeatChoiceListener(this));
    	dialog = builder.create();
    	dialog.show();
	}
	
	/**
	 * The labels are rebuilt first because their count and text depend on repeatingMode and
	 * startWeekDay.
	 */
	public void showRepeatingTimesDialog() {
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.RepeatingTitle);
    	updateRepeatingTimesLabels();
    	builder.setSingleChoiceItems(repeatingTimesLabels, repeatingTimesIndex, new EditRepeatingTimesListener(this));
    	dialog = builder.create();
    	dialog.show();
	}
    
    /**
     * Preselects the current action index; EditActionChoiceListener handles the choice.
     */
    public void showActionDialog() {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.ActionTitle);
    	builder.setSingleChoiceItems(R.array.ActionLabels, actionIndex, new EditActionChoiceListener(this));
    	dialog = builder.create();
    	dialog.show();
	}
    
    /**
     * Nothing is preselected (-1). Actions 1 and 2 list number types, 3 and 4 list email types,
     * and any other action opens no dialog.
     */
    public void showActionContactDialog() {
    	
    	if (actionIndex == 1 || actionIndex == 2) {
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle(R.string.ActionContactTitle);
    		builder.setSingleChoiceItems(R.array.ActionNumberTypes, -1, new EditCallChoiceListener(this));
        	dialog = builder.create();
        	dialog.show();
    	}
    	
    	if (actionIndex == 3 || actionIndex == 4) {
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle(R.string.ActionContactTitle);
    		builder.setSingleChoiceItems(R.array.ActionEmailTypes, -1, new EditEmailChoiceListener(this));
        	dialog = builder.create();
        	dialog.show();
    	}
	}
    
	/**
	 * Text prompt for the email subject, prefilled with the current subject when one is set. The
	 * OK listener receives the EditText so it can read the typed value.
	 */
	public void showSubjectDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getText(R.string.ActionSubjectTitle));
		
		final EditText input = new EditText(this);
	    input.setSingleLine(true);
	    input.setInputType(InputType.TYPE_CLASS_TEXT);
	    // Fixed pixel padding, not scaled from dp; setTextSize(15) is in sp.
	    int paddingPx = 15;
	    // Padding is 15 px on the left, right and bottom and 10 px on top.
	    input.setPadding(paddingPx, paddingPx-5, paddingPx, paddingPx);
	    input.setTextSize(15);
	    builder.setView(input);

	    if(!actionSubject.equals("")) {
	    	input.setText(actionSubject);
		}
	    
	    builder.setPositiveButton(R.string.btnOk, new EditSubjectListener(this, input));
	    
	    builder.setNegativeButton(R.string.btnCancel, new EditSubjectCancelListener(this));

	    subjectDialog = builder.create();
	    subjectDialog.show();
	}
	
	/**
	 * Accepts any MIME type. Request code 12 is the one onActivityResult maps to the attachment
	 * path.
	 */
	public void pickAttachment() {
		
		openAttachmentPicker("*/*", 12);
	}
    
    /**
     * If the vendor pick action below resolves, the chooser is built on it and the generic
     * GET_CONTENT intent is added as an extra initial choice. Otherwise the chooser offers
     * GET_CONTENT alone. If no activity can start at all, a short toast is shown.
     */
    public void openAttachmentPicker(String type, int code) {
        
       Intent chooser = null;
       Intent target = new Intent(Intent.ACTION_GET_CONTENT);
       target.setType(type);
       target.addCategory(Intent.CATEGORY_OPENABLE);
       // A vendor-specific pick action that takes the MIME type in a CONTENT_TYPE extra.
       Intent myFilesIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
       myFilesIntent.putExtra("CONTENT_TYPE", type);
       myFilesIntent.addCategory(Intent.CATEGORY_DEFAULT);

       Intent initialIntents[] = null;
       
       PackageManager pm = getPackageManager();
       // resolveActivity returns null when no installed activity handles the vendor intent.
       ResolveInfo ri = pm.resolveActivity(myFilesIntent, 0);
       if (ri != null) {
           initialIntents = new Intent[1];
           initialIntents[0] = target;
           chooser = Intent.createChooser(myFilesIntent, getResources().getString(R.string.ActionSelectAttachmentTitle));
           chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
       } else {
           chooser = Intent.createChooser(target, getResources().getString(R.string.ActionSelectAttachmentTitle));
       }
       
       try {
           startActivityForResult(chooser, code);
       } catch (ActivityNotFoundException e) {
           Toast.makeText(getApplicationContext(),
                   "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
       }
   }
    
    /**
     * Only RESULT_OK results are used. Codes 1 and 2 expect a contact data URI and store its first
     * column (number or address) as actionContact; code 12 stores the picked URI's path.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			
			
			switch (reqCode) {
			case 1:
				if (data == null) {
					break;
				}

					
				// A null or missing URI leaves actionContact unchanged.
				Uri uri1 = data.getData();
				if (uri1 != null) {
				    Cursor phoneCursor = null;
				    try { 
				        phoneCursor = getContentResolver().query(uri1, new String[]{
				            ContactsContract.CommonDataKinds.Phone.NUMBER, 
				            ContactsContract.CommonDataKinds.Phone.TYPE     
				            }, null, null, null);
			            
				        // An empty cursor leaves the contact unchanged and skips the redraw.
				        if (phoneCursor != null && phoneCursor.moveToFirst()) {
				        	actionContact = phoneCursor.getString(0); 
				        	updateDisplay();
				        }
				    } finally {                                                     
				        if (phoneCursor != null) {
				        	phoneCursor.close();
				        }
				    }
				}

				break;
				
			case 2:
				if (data == null) {
					break;
				}

					
				Uri uri2 = data.getData();
				if (uri2 != null) {
				    Cursor emailCursor = null;
				    try { 
				        emailCursor = getContentResolver().query(uri2, new String[]{
				            ContactsContract.CommonDataKinds.Email.ADDRESS, 
				            ContactsContract.CommonDataKinds.Phone.TYPE     
				            }, null, null, null);
			            
				        // Column 0 is the email address, stored in the same field as phone
				        // numbers.
				        if (emailCursor != null && emailCursor.moveToFirst()) {
				        	actionContact = emailCursor.getString(0); 
				        	updateDisplay();
				        }
				    } finally {                                                     
				        if (emailCursor != null) {
				        	emailCursor.close();
				        }
				    }
				}
				
				break;
				
			case 12:
				// Both the intent and its URI must be present; otherwise the previous attachment
				// stays.
				if (data == null || data.getData() == null) {
					break;
				}
				
				// Stores the URI's path component; updateDisplay shows only the part after the
				// last slash.
				attachmentPath = data.getData().getPath();
				updateDisplay();

				break;
				
			default:
				break;
			}
		}
	}
    
    @Override
    public void finish() {
    	
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		if ((subjectDialog != null) && subjectDialog.isShowing()) {
			subjectDialog.dismiss();
		}
				
		if (contactCursor != null) {
			contactCursor.close();
		}
		
		if (currentActivity == this) currentActivity = null;
		super.finish();
	}

	/**
	 * Finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
	 */
	public void closeWithoutSaving() {
		
		finish();
	}
	
	/**
	 * All fields are copied into reminder before any check, so the object changes even when
	 * validation fails. Checks run in order and each failure overwrites errorMsg, so the toast
	 * shows the last failing check. Example: action 3 with an empty contact and an empty subject
	 * shows the subject error.
	 */
	public void validateAndSave() {
		
		int errorMsg = 0;
		Boolean isValid = true;
		
		// A new reminder has a null id, which becomes 0.
		if (reminder.id == null) {

			reminder.id = 0L;
		}
        
		// Uses the Calendar built by the last updateDisplay, not the raw start fields.
		reminder.date = reminderCalendar.getTimeInMillis();
		reminder.hour = startHour;
		reminder.minute = startMinute;
		
        // An empty message is replaced by the lbEmptyMsg resource text.
        if(messageEdit.getText().toString().equals("")) {
        	reminder.message = getResources().getString(R.string.lbEmptyMsg);
		} else {
			reminder.message = messageEdit.getText().toString();
		}
        
        //Define cor do lembrete
        reminder.color = colorIndex;
        
        //Define Prealarme
        reminder.preAlarm = prealarmIndex;
        
        //Define Prioridade
        reminder.priority = priorityIndex;
        
        //Define Repeticao
        reminder.repeatType = repeatingMode;
        reminder.repeatTimes = repeatingTimesIndex;
        reminder.repeatMonday = repeatOnMonday;
        reminder.repeatTuesday = repeatOnTuesday;
        reminder.repeatWednesday = repeatOnWednesday;
        reminder.repeatThursday = repeatOnThursday;
        reminder.repeatFriday = repeatOnFriday;
        reminder.repeatSaturday = repeatOnSaturday;
        reminder.repeatSunday = repeatOnSunday;
        
        //Define Data Final
        reminder.dateTo = repeatEndCalendar.getTimeInMillis();
        
        //Define Acao
        reminder.action = actionIndex;
        
        //Define Contato
        reminder.actionContact = actionContact;
        
        //Define Assunto
        reminder.actionSubject = actionSubject;
        
        //Define mensagem
        reminder.actionMessage = actionMessageEdit.getText().toString();
        
        //Define Anexo
        reminder.actionAttachment = attachmentPath;
        
        //Define Alarme
        reminder.alarm = alarmEnabled;
        
        //Define Insistente
        reminder.insistent = insistentEnabled;
        
        //Define Vibracao
        reminder.vibration = vibrationEnabled;
        
        reminder.string1 = auxText1;
    	reminder.string2 = auxText2;	
    	reminder.int1 = auxInt1;
    	reminder.int2 = auxInt2;
    	reminder.int3 = auxInt3;
    	reminder.status = status;
    	reminder.string3 = auxText3;
    	reminder.image = image;
    	reminder.ringtone = ringtone;
    	reminder.long1 = auxLong1;
    	reminder.long2 = auxLong2;
        
        //Verifica mensagens de erro
        if (repeatingMode == 2) {
        	// Weekly mode needs at least one day flag set.
        	if((repeatOnMonday + repeatOnTuesday + repeatOnWednesday + repeatOnThursday + repeatOnFriday + repeatOnSaturday + repeatOnSunday) == 0) {
        		isValid =  false;
        		errorMsg = R.string.msgWeekDayError;
			}
		}
        
        // The start may equal the repeat end but must not be later.
        if (reminder.date > reminder.dateTo) {
        	isValid =  false;
    		errorMsg = R.string.msgDateError;
		}
        
        // Any action needs a contact. Actions 3 and 4 report the email error, and actions 1 and 2
        // the number error.
        if (reminder.actionContact.isEmpty() && reminder.action > 0) {
        	isValid =  false;
        	if (reminder.action == 3 || reminder.action == 4) {
        		errorMsg = R.string.msgActionEmailError;
        	} else {
        		errorMsg = R.string.msgActionNumberError;
        	}
		}
        
        // Only the email actions, 3 and 4, need a subject.
        if (reminder.actionSubject.isEmpty() && (reminder.action == 3 || reminder.action == 4)) {
        	isValid =  false;
        	errorMsg = R.string.msgActionSubjectError;
		}
        
        // Actions 2, 3 and 4 need a message; action 1 does not.
        if (reminder.actionMessage.isEmpty() && reminder.action > 1) {
        	isValid =  false;
        	errorMsg = R.string.msgActionMessageError;
		}
        
        
        // On failure the activity stays open with the user's edits kept.
        if (!isValid) {
			//Ha erros de validacao, exibe mensagem
        	MyApp.showToast(this, errorMsg, Toast.LENGTH_LONG);
        	
		} else {
			// The reminder is nested: a Bundle under the extra "values" holds it under the key
			// "reminder".
			Intent returnIntent = new Intent();
        	Bundle extras = new Bundle();
    		extras.putParcelable("reminder", reminder);
        	returnIntent.putExtra("values",extras);
        	setResult(RESULT_OK,returnIntent);
        	finish();
		}
	}
	
	/**
	 * Rebuilds both Calendars and redraws every row, visibility and switch from the fields. Any
	 * field change needs a call here before saving, because validateAndSave reads the Calendars.
	 */
	public void updateDisplay() {
		
    	reminderCalendar = Calendar.getInstance();    	
    	// Calendar.getInstance starts from the current time. Seconds and milliseconds are cleared
    	// so the same inputs always give the same start time.
    	reminderCalendar.set(Calendar.DAY_OF_MONTH, startDay);
    	reminderCalendar.set(Calendar.MONTH, startMonth);
    	reminderCalendar.set(Calendar.YEAR, startYear);
    	reminderCalendar.set(Calendar.HOUR_OF_DAY, startHour);
    	reminderCalendar.set(Calendar.MINUTE, startMinute);
    	reminderCalendar.set(Calendar.SECOND, 0);
    	reminderCalendar.set(Calendar.MILLISECOND, 0);
    	
    	// Computed before the labels, because updateRepeatingTimesLabels uses it in mode 4.
    	startWeekDay = reminderCalendar.get(Calendar.DAY_OF_WEEK);
    	
	    timeText.setText(MyApp.formatTime(startHour, startMinute, this));
    	// Shows the week-day name, a dash, then day, month name and year.
    	dateText.setText(MyApp.formatDateName(startWeekDay, 3, this) + " - " + startDay + " " + MyApp.formatDateName(startMonth, 1, this) + " " + startYear);

    	// Label arrays are indexed directly by the stored indexes, so each index must lie within
    	// its array.
    	String[] labels = getResources().getStringArray(R.array.PrealarmLabels);
		prealarmText.setText(labels[prealarmIndex]);
		
		labels = getResources().getStringArray(R.array.PriorityLabels);
		priorityText.setText(labels[priorityIndex]);
		
		// Text and background get the same colour, so the cell shows a solid swatch.
		int selectedColor = MyApp.parseColorAt(this, colorIndex);
		
		colorText.setTextColor(selectedColor);
		colorText.setBackgroundColor(selectedColor);
		
		labels = getResources().getStringArray(R.array.RepeatingLabels);
		repeatingText.setText(labels[repeatingMode]);
		
		updateRepeatingTimesLabels();
		// The labels are rebuilt just above so the index points into the array for the current
		// mode.
		repeatingTimesText.setText(repeatingTimesLabels[repeatingTimesIndex]);
		
		RelativeLayout repeatingTimesLayout = (RelativeLayout) findViewById(R.id.RepeatingTimesLayout);
		RelativeLayout weekDaysLayout = (RelativeLayout) findViewById(R.id.WeekDaysLayout);
		RelativeLayout repDateToLayout = (RelativeLayout) findViewById(R.id.RepDateToLayout);
		
		// Mode 0 hides the count, week days and end date. Mode 2 shows all three. Modes 1, 3, 4
		// and 5 show the count and end date only. Any other value leaves visibility as it was.
		switch (repeatingMode) {
		case 0:
			repeatingTimesLayout.setVisibility(View.GONE);
			weekDaysLayout.setVisibility(View.GONE);
			repDateToLayout.setVisibility(View.GONE);
			break;
		case 1:
			repeatingTimesLayout.setVisibility(View.VISIBLE);
			weekDaysLayout.setVisibility(View.GONE);
			repDateToLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			repeatingTimesLayout.setVisibility(View.VISIBLE);
			weekDaysLayout.setVisibility(View.VISIBLE);
			repDateToLayout.setVisibility(View.VISIBLE);
			
			break;
		case 3:
			repeatingTimesLayout.setVisibility(View.VISIBLE);
			weekDaysLayout.setVisibility(View.GONE);
			repDateToLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			repeatingTimesLayout.setVisibility(View.VISIBLE);
			weekDaysLayout.setVisibility(View.GONE);
			repDateToLayout.setVisibility(View.VISIBLE);
			break;
		case 5:
			repeatingTimesLayout.setVisibility(View.VISIBLE);
			weekDaysLayout.setVisibility(View.GONE);
			repDateToLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		// Milliseconds are cleared too, so an unchanged end date is saved with the same value.
		repeatEndCalendar = Calendar.getInstance();    	
		repeatEndCalendar.set(Calendar.DAY_OF_MONTH, repeatEndDay);
		repeatEndCalendar.set(Calendar.MONTH, repeatEndMonth);
		repeatEndCalendar.set(Calendar.YEAR, repeatEndYear);
		repeatEndCalendar.set(Calendar.HOUR_OF_DAY, repeatEndHour);
		repeatEndCalendar.set(Calendar.MINUTE, repeatEndMinute);
		repeatEndCalendar.set(Calendar.SECOND, repeatEndSecond);
		repeatEndCalendar.set(Calendar.MILLISECOND, 0);
    	
		// The end date's week day feeds the end-date text the same way startWeekDay feeds the
		// start text.
		repeatEndWeekDay = repeatEndCalendar.get(Calendar.DAY_OF_WEEK);
		
		repeatEndDateText.setText(MyApp.formatDateName(repeatEndWeekDay, 3, this) + " - " + repeatEndDay + " " + MyApp.formatDateName(repeatEndMonth, 1, this) + " " + repeatEndYear);
		
		labels = getResources().getStringArray(R.array.ActionLabels);
		actionText.setText(labels[actionIndex]);
		
		// An empty contact, subject or attachment all show the same ActionContactEmpty
		// placeholder.
		if(actionContact.equals("")) {
			actionContactText.setText(getResources().getString(R.string.ActionContactEmpty));
		} else {
			actionContactText.setText(actionContact);
		}
		
		if(actionSubject.equals("")) {
			actionSubjectText.setText(getResources().getString(R.string.ActionContactEmpty));
		} else {
			actionSubjectText.setText(actionSubject);
		}
		
		if(attachmentPath.equals("")) {
			actionAttachmentText.setText(getResources().getString(R.string.ActionContactEmpty));
		} else {
			// Only the text after the last slash is shown; with no slash, lastIndexOf gives -1 and
			// the whole path shows. For example, "/a/b/c.pdf" shows "c.pdf".
			int startIndex = attachmentPath.lastIndexOf("/");
			String fileOnly = attachmentPath.substring(startIndex + 1, attachmentPath.length());
			actionAttachmentText.setText(fileOnly);
		}
		
	    RelativeLayout contactLayout = (RelativeLayout) findViewById(R.id.ActionContactLayout);
	    RelativeLayout subjectLayout = (RelativeLayout) findViewById(R.id.ActionSubjectLayout);
	    RelativeLayout messageLayout = (RelativeLayout) findViewById(R.id.ActionMessageLayout);
	    RelativeLayout attachmentLayout = (RelativeLayout) findViewById(R.id.ActionAttachmentLayout);
		
		// Each action shows only its own rows, and the action icon appears only when the fields
		// validateAndSave requires for that action are filled.
		switch (actionIndex) {
		case 0:
			contactLayout.setVisibility(View.GONE);
			subjectLayout.setVisibility(View.GONE);
			messageLayout.setVisibility(View.GONE);
			attachmentLayout.setVisibility(View.GONE);
			actionIcon.setVisibility(View.GONE);
			break;
		case 1:
			contactLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			messageLayout.setVisibility(View.GONE);
			attachmentLayout.setVisibility(View.GONE);
			actionIcon.setImageResource(R.drawable.ic_call);
			if(!actionContact.equals(""))
			actionIcon.setVisibility(View.VISIBLE);
			else 
			actionIcon.setVisibility(View.GONE);	
			break;
		case 2:
			contactLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			messageLayout.setVisibility(View.VISIBLE);
			attachmentLayout.setVisibility(View.GONE);
			actionIcon.setImageResource(R.drawable.ic_sms);
			if(!actionContact.equals("") && !actionMessageEdit.getText().toString().equals("")) 
			actionIcon.setVisibility(View.VISIBLE);
			else 
			actionIcon.setVisibility(View.GONE);
			break;
		case 3:
			contactLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.VISIBLE);
			messageLayout.setVisibility(View.VISIBLE);
			attachmentLayout.setVisibility(View.VISIBLE);
			actionIcon.setImageResource(R.drawable.ic_email);
			if(!actionContact.equals("") && !actionMessageEdit.getText().toString().equals("") && !actionSubject.equals("")) 
			actionIcon.setVisibility(View.VISIBLE);
			else 
			actionIcon.setVisibility(View.GONE);
			break;
		case 4:
			contactLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.VISIBLE);
			messageLayout.setVisibility(View.VISIBLE);
			attachmentLayout.setVisibility(View.VISIBLE);
			actionIcon.setImageResource(R.drawable.ic_email);
			if(!actionContact.equals("") && !actionMessageEdit.getText().toString().equals("") && !actionSubject.equals("")) 
			actionIcon.setVisibility(View.VISIBLE);
			else 
			actionIcon.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		// Once onCreate has attached the check listeners, these setChecked calls notify them
		// whenever the checked state actually changes.
		if(alarmEnabled == 1) {
			
			alarmSwitch.setChecked(true);
		} else {
			alarmSwitch.setChecked(false);
		}
		
		if(insistentEnabled == 1) {
			
			insistentSwitch.setChecked(true);
		} else {
			insistentSwitch.setChecked(false);
		}
		
		if(vibrationEnabled == 1) {
			
			vibrationSwitch.setChecked(true);
		} else {
			vibrationSwitch.setChecked(false);
		}
		
		// Week-day toggles follow the 0/1 flags, and any value other than 1 shows as unchecked.
		if(repeatOnMonday == 1) {
			mondayToggle.setChecked(true);
		} else {
			mondayToggle.setChecked(false);
		}
		
		if(repeatOnTuesday == 1) {
			tuesdayToggle.setChecked(true);
		} else {
			tuesdayToggle.setChecked(false);
		}
		
		if(repeatOnWednesday == 1) {
			wednesdayToggle.setChecked(true);
		} else {
			wednesdayToggle.setChecked(false);
		}
		
		if(repeatOnThursday == 1) {
			thursdayToggle.setChecked(true);
		} else {
			thursdayToggle.setChecked(false);
		}
		
		if(repeatOnFriday == 1) {
			fridayToggle.setChecked(true);
		} else {
			fridayToggle.setChecked(false);
		}
		
		if(repeatOnSaturday == 1) {
			saturdayToggle.setChecked(true);
		} else {
			saturdayToggle.setChecked(false);
		}
		
		if(repeatOnSunday == 1) {
			sundayToggle.setChecked(true);
		} else {
			sundayToggle.setChecked(false);
		}
	}
	
	/**
	 * Mode 0 gives a single literal entry. Mode 4 gives four entries, each the start week-day name
	 * in parentheses followed by a RepeatingLabels2 item. Every other mode gives 30 entries "1
	 * unit" to "30 unit", with an empty unit for modes outside 1 to 5. So in mode 1, index 2 reads
	 * "3 " plus the days label.
	 */
	public void updateRepeatingTimesLabels() {
		
		String value = "";
		
		if (repeatingMode == 0) {
			repeatingTimesLabels = new CharSequence[1];
			repeatingTimesLabels[0] = "Nothing";
			
		} else {
			if (repeatingMode == 1) {
				value = getResources().getString(R.string.DaysLabel);
			}
			
			if (repeatingMode == 2) {
				value = getResources().getString(R.string.WeeksLabel);
			}
			
			if (repeatingMode == 3) {
				value = getResources().getString(R.string.MonthsLabel);
			}
			
			if (repeatingMode == 4) {
				// Mode 4 depends on startWeekDay, so it reflects the start date as of the last
				// updateDisplay.
				String[] labels = getResources().getStringArray(R.array.RepeatingLabels2);
				repeatingTimesLabels = new CharSequence[4];
				repeatingTimesLabels[0] = "(" + MyApp.formatDateName(startWeekDay, 3, this) + ") " + labels[0];
				repeatingTimesLabels[1] = "(" + MyApp.formatDateName(startWeekDay, 3, this) + ") " + labels[1];
				repeatingTimesLabels[2] = "(" + MyApp.formatDateName(startWeekDay, 3, this) + ") " + labels[2];
				repeatingTimesLabels[3] = "(" + MyApp.formatDateName(startWeekDay, 3, this) + ") " + labels[3];
			} else {
				if (repeatingMode == 5) {
					value = getResources().getString(R.string.YearsLabel);
				}
				
				repeatingTimesLabels = new CharSequence[30];
				
				// Entry i reads i+1, so the stored index is one less than the count shown.
				for (int i = 0; i <= 29; i++) {
					repeatingTimesLabels[i] = (i+1) + " " + value;
				}
			}
		}
	}
	
	/**
	 * WeekDays must list seven non-empty names starting with Sunday; each toggle shows the first
	 * character of its name whether on or off.
	 */
	public void setWeekDayToggleLabels() {
		String[] labels = getResources().getStringArray(R.array.WeekDays);

		sundayToggle.setTextOn(labels[0].substring(0, 1));
		sundayToggle.setTextOff(labels[0].substring(0, 1));
		mondayToggle.setTextOn(labels[1].substring(0, 1));
		mondayToggle.setTextOff(labels[1].substring(0, 1));
		tuesdayToggle.setTextOn(labels[2].substring(0, 1));
		tuesdayToggle.setTextOff(labels[2].substring(0, 1));
		wednesdayToggle.setTextOn(labels[3].substring(0, 1));
		wednesdayToggle.setTextOff(labels[3].substring(0, 1));
		thursdayToggle.setTextOn(labels[4].substring(0, 1));
		thursdayToggle.setTextOff(labels[4].substring(0, 1));
		fridayToggle.setTextOn(labels[5].substring(0, 1));
		fridayToggle.setTextOff(labels[5].substring(0, 1));
		saturdayToggle.setTextOn(labels[6].substring(0, 1));
		saturdayToggle.setTextOff(labels[6].substring(0, 1));
	}
	
	/**
	 * Clears every action input without redrawing, so a call to updateDisplay must follow before
	 * the screen matches.
	 */
	public void clearActionFields() {
		
		actionContact = "";
		actionSubject = "";
		attachmentPath = "";
		actionMessageEdit.setText("");
	}
	
	/**
	 * Resets the count index and all day flags. In modes 2 and 4 it then marks the start date's
	 * week day; for example, startWeekDay Calendar.WEDNESDAY (4) sets only repeatOnWednesday. It
	 * relies on startWeekDay from the last updateDisplay.
	 */
	public void updateWeekDayFlags() {
		
		repeatingTimesIndex = 0;
		repeatOnMonday = 0;
        repeatOnTuesday = 0;
        repeatOnWednesday = 0;
        repeatOnThursday = 0;
        repeatOnFriday = 0;
        repeatOnSaturday = 0;
        repeatOnSunday = 0;
		
		//Marca o dia da semana da data inicial
		if (repeatingMode == 2 || repeatingMode == 4) {

			switch (startWeekDay) {
			case Calendar.SUNDAY:
				repeatOnSunday = 1;
				break;
				
			case Calendar.MONDAY:
				repeatOnMonday = 1;
				break;
				
			case Calendar.TUESDAY:
				repeatOnTuesday = 1;
				break;
				
			case Calendar.WEDNESDAY:
				repeatOnWednesday = 1;
				break;
				
			case Calendar.THURSDAY:
				repeatOnThursday = 1;
				break;
				
			case Calendar.FRIDAY:
				repeatOnFriday = 1;
				break;
				
			case Calendar.SATURDAY:
				repeatOnSaturday = 1;
				break;
			
			default:
				break;
			}
		}
	}
	
	/**
	 * Asks for confirmation with Yes and No listeners and stores the dialog so finish can dismiss
	 * it.
	 */
	public void showDeleteDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.DeleteReminderTitle);
		builder.setIconAttribute(android.R.attr.alertDialogIcon);
		
		builder.setPositiveButton(R.string.btnYes, new EditDeleteConfirmListener(this));
		builder.setNegativeButton(R.string.btnNo, new EditDeleteCancelListener(this));

		dialog = builder.create();
		dialog.show();
		
	}
}
