/*
 * Builds and runs a settings screen that is inflated once from a layout. Init looks up each
 * control, fills it from the static values in SettingsRepository and HardwareMapping, and then
 * attaches listeners. Those listeners write user changes back and, for many settings, pass the new
 * value on at once through static calls on GaldenorActivityAds or SensorInput. All state lives in
 * static fields, so Init must run before GetView, Show, IsVisible, UpdateMappingSlots, TrackButton
 * or the axis dialog. Show re-reads the stored values into the widgets whenever the screen opens,
 * and hides the screen when given _HIDE_ALL. Hardware-button spinners each edit one field of the
 * mapping slot chosen by HardwareMapping.g_currentMapping, and TrackButton opens the spinner that
 * matches a pressed key.
 */
package com.galdenor.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;

import com.galdenor.clientads.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state. Instances exist solely as enclosing objects for the non-static inner
 * listener classes, which Init creates through new Settings().
 */
public class Settings {
  /**
   * Activity passed to Init. It is the Context for the slot-name adapter, the axis dialog and
   * every Dialogs.PopupRadio call made by the click listener.
   */
  public static Activity g_owner;

  /**
   * Root of the inflated settings layout. Every control is found under it, and its visibility
   * alone decides what IsVisible reports.
   */
  private static View g_view;
  /**
   * One click handler shared by all the plain buttons wired in Init. It dispatches on the clicked
   * view's id.
   */
  private static ClickListener g_clickListener;
  /**
   * Last axis-selection dialog built. It is kept so that a request made while it is still showing
   * is ignored instead of stacking a second dialog.
   */
  private static AlertDialog g_dialogAxisSelector = null;

  /**
   * Stays -1 until some axis has been chosen. HardwareMappingAxisSelector stores nothing while it
   * is -1.
   */
  public static int g_currentAxis = -1;

  /**
   * Opens a text-input dialog holding the name of whichever mapping slot is current when it is
   * clicked.
   */
  static Button g_editSlotName;

  /**
   * One spinner per hardware control. Each edits the matching field of the current mapping slot
   * through a HardwareButtonOnItemClickListener, whose index Init fixes: 0 to 3 for the pad, 4 to
   * 17 for the lettered, shoulder, select, start and thumb buttons.
   */
  static Spinner g_hardwareButtonPadUp;
  static Spinner g_hardwareButtonPadDown;
  static Spinner g_hardwareButtonPadLeft;
  static Spinner g_hardwareButtonPadRight;
  static Spinner g_hardwareButtonSelect;
  static Spinner g_hardwareButtonStart;
  static Spinner g_hardwareButtonA;
  static Spinner g_hardwareButtonB;
  static Spinner g_hardwareButtonC;
  static Spinner g_hardwareButtonX;
  static Spinner g_hardwareButtonY;
  static Spinner g_hardwareButtonZ;
  static Spinner g_hardwareButtonL1;
  static Spinner g_hardwareButtonL2;
  static Spinner g_hardwareButtonR1;
  static Spinner g_hardwareButtonR2;
  static Spinner g_hardwareButtonThumbL;
  static Spinner g_hardwareButtonThumbR;

  /**
   * Numbered buttons use listener indexes 18 to 35. TrackButton reaches buttons 1 to 16 through
   * KEYCODE_BUTTON_1 to 16, button 17 through DPAD_CENTER, and button 18 only through Back with
   * Alt held.
   */
  static Spinner g_hardwareButton1;
  static Spinner g_hardwareButton2;
  static Spinner g_hardwareButton3;
  static Spinner g_hardwareButton4;
  static Spinner g_hardwareButton5;
  static Spinner g_hardwareButton6;
  static Spinner g_hardwareButton7;
  static Spinner g_hardwareButton8;
  static Spinner g_hardwareButton9;
  static Spinner g_hardwareButton10;
  static Spinner g_hardwareButton11;
  static Spinner g_hardwareButton12;
  static Spinner g_hardwareButton13;
  static Spinner g_hardwareButton14;
  static Spinner g_hardwareButton15;
  static Spinner g_hardwareButton16;
  static Spinner g_hardwareButton17;
  static Spinner g_hardwareButton18;

  /**
   * Volume and camera keys use listener indexes 36 to 38. TrackButton opens each on its own key
   * code.
   */
  static Spinner g_hardwareButtonVolumeUp;
  static Spinner g_hardwareButtonVolumeDown;
  static Spinner g_hardwareButtonCamera;

  /**
   * Stick and trigger spinners use indexes 39 to 42. Of these, only the two triggers are reachable
   * from TrackButton, through the MOGA trigger codes.
   */
  static Spinner g_hardwareLeftStick;
  static Spinner g_hardwareRightStick;
  static Spinner g_hardwareLeftTrigger;
  static Spinner g_hardwareRightTrigger;

  /**
   * Lists the mapping slots by name. Its listener uses index 43, which switches
   * HardwareMapping.g_currentMapping instead of writing a button field.
   */
  static Spinner g_hardwareSlots;

  /**
   * These bars run from 0 to 1024 and hold the stored velocity unchanged. Each move sends all
   * three velocities together.
   */
  static SeekBar g_sensiMoveScreen;
  static SeekBar g_sensiZoomScreen;
  static SeekBar g_sensiMouseMove;

  /**
   * These bars also run from 0 to 1024 but are inverted: progress equals 1024 minus the stored
   * sensitivity, so moving a bar right lowers the stored number.
   */
  static SeekBar g_sensiX;
  static SeekBar g_sensiY;
  /**
   * Toggling this stores the flag and calls SensorInput.UpdateStates, as the two gyro flip boxes
   * also do.
   */
  static CheckBox g_accelerometerEnable;

  static CheckBox g_soundEnable;
  static CheckBox g_indicatorsEnable;
  static CheckBox g_controllerOutline;
  static CheckBox g_useAsGameController;
  static CheckBox g_disableAutoFocus;
  static CheckBox g_disableMouseCursor;
  static CheckBox g_disableAutoSwitchTemplate;

  static CheckBox g_buttonOutline;

  static CheckBox g_devStats;
  static CheckBox g_vibrationEnabled;

  /**
   * Show treats only _HIDE_ALL specially. Any other value, _SHOW_ALL included, refreshes and shows
   * the screen.
   */
  public static final int _HIDE_ALL = -1;
  public static final int _SHOW_ALL = 1;

  static CheckBox g_useOldStyleButtons;
  /**
   * A checked state here lasts only while the screen is open, because Show(_HIDE_ALL) resets the
   * stored flag to false.
   */
  static CheckBox g_hardwareDebugEnable;

  /**
   * These three spinners store their selected position as a plain index in SettingsRepository.
   * They are global settings, not part of a mapping slot.
   */
  static Spinner g_viewport;
  static Spinner g_tap3Fingers;
  static Spinner g_tap4Fingers;

  /**
   * Gamepad axis flips live in bit 0x20 of the stored axis values, in the same int as the axis
   * number held in the lower bits.
   */
  static CheckBox g_gamepadLeftFlipX;
  static CheckBox g_gamepadLeftFlipY;
  static CheckBox g_gamepadRightFlipX;
  static CheckBox g_gamepadRightFlipY;
  /**
   * Gyro flips are separate booleans, not bits.
   */
  static CheckBox g_gyroFlipX;
  static CheckBox g_gyroFlipY;
  
  /**
   * Inflates the layout without a parent, so the caller has to attach GetView() to its own view
   * hierarchy. Each widget is filled before its listener is set, so the filling calls themselves
   * run no listener. The final Show(_HIDE_ALL) leaves the screen hidden.
   */
  public static void Init(Activity owner) {
    g_owner = owner;

    LayoutInflater inflater = (LayoutInflater) g_owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    g_view = inflater.inflate(R.layout.settings, null);

    // The inner listener classes are non-static, so each one needs an enclosing Settings. A
    // throwaway instance works because Settings keeps no instance state.
    g_clickListener = new Settings().new ClickListener();
    g_view.setBackgroundColor(0xff000000);

    g_gamepadLeftFlipX = (CheckBox) g_view.findViewById(R.id.gamepadLeftFlipX);
    // Checked when bit 0x20 of the stored left horizontal axis is set. For example, 0x23 shows as
    // checked and 0x03 as unchecked.
    g_gamepadLeftFlipX.setChecked((SettingsRepository.g_leftAxisH & 0x20) != 0);
    g_gamepadLeftFlipX.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the low five bits, which hold the axis number, and sets or clears only bit 0x20.
        // For example, 0x23 unchecked becomes 0x03, and 0x03 checked becomes 0x23. Any bit above
        // 0x20 is dropped here.
        SettingsRepository.g_leftAxisH = (SettingsRepository.g_leftAxisH & 0x1f) | (isChecked ? 0x20 : 0x00);
      }
    });

    g_gamepadLeftFlipY = (CheckBox) g_view.findViewById(R.id.gamepadLeftFlipY);
    g_gamepadLeftFlipY.setChecked((SettingsRepository.g_leftAxisV & 0x20) != 0);
    g_gamepadLeftFlipY.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Follows the same 0x1f mask and 0x20 flip rule as the left horizontal box, applied to the
        // left vertical value.
        SettingsRepository.g_leftAxisV = (SettingsRepository.g_leftAxisV & 0x1f) | (isChecked ? 0x20 : 0x00);
      }
    });

    g_gamepadRightFlipX = (CheckBox) g_view.findViewById(R.id.gamepadRightFlipX);
    g_gamepadRightFlipX.setChecked((SettingsRepository.g_rightAxisH & 0x20) != 0);
    g_gamepadRightFlipX.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The right stick repeats the same bit rule on its own horizontal and vertical values.
        SettingsRepository.g_rightAxisH = (SettingsRepository.g_rightAxisH & 0x1f) | (isChecked ? 0x20 : 0x00);
      }
    });

    g_gamepadRightFlipY = (CheckBox) g_view.findViewById(R.id.gamepadRightFlipY);
    g_gamepadRightFlipY.setChecked((SettingsRepository.g_rightAxisV & 0x20) != 0);
    g_gamepadRightFlipY.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_rightAxisV = (SettingsRepository.g_rightAxisV & 0x1f) | (isChecked ? 0x20 : 0x00);
      }
    });

    g_gyroFlipX = (CheckBox) g_view.findViewById(R.id.gyroFlipX);
    g_gyroFlipX.setChecked(SettingsRepository.g_gyroFlipX);
    g_gyroFlipX.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored before SensorInput.UpdateStates is called.
        SettingsRepository.g_gyroFlipX = isChecked;
        SensorInput.UpdateStates();
      }
    });

    g_gyroFlipY = (CheckBox) g_view.findViewById(R.id.gyroFlipY);
    g_gyroFlipY.setChecked(SettingsRepository.g_gyroFlipY);
    g_gyroFlipY.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_gyroFlipY = isChecked;
        SensorInput.UpdateStates();
      }
    });

    // Filled from the stored flag. A change is stored first and then followed by
    // SensorInput.UpdateStates, in the same order as the gyro flips.
    g_accelerometerEnable = (CheckBox) g_view.findViewById(R.id.accelerometerEnable);
    g_accelerometerEnable.setChecked(SettingsRepository.g_accelerometerEnable);
    g_accelerometerEnable.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_accelerometerEnable = isChecked;
        SensorInput.UpdateStates();
      }
    });

    g_sensiY = (SeekBar) g_view.findViewById(R.id.sensiY);
    g_sensiX = (SeekBar) g_view.findViewById(R.id.sensiX);

    // Max is set before progress, so the value is not clipped to the SeekBar default maximum of
    // 100. For example, a sensitivity of 24 needs progress 1000.
    g_sensiY.setMax(1024);
    g_sensiY.setProgress(1024 - SettingsRepository.g_accelerometerUpDownSensitivity);

    g_sensiX.setMax(1024);
    g_sensiX.setProgress(1024 - SettingsRepository.g_accelerometerLeftRightSensitivity);

    // The listeners are attached after the initial setProgress calls. So filling in the bars here
    // pushes no values to GaldenorActivityAds.
    g_sensiY.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Turns progress back into a sensitivity: progress 900 stores 124. Both axes are sent
        // together on every change, so the other axis goes out with its stored value.
        SettingsRepository.g_accelerometerUpDownSensitivity = 1024 - progress;
        GaldenorActivityAds.SetAccelerometerSensitivy(0, SettingsRepository.g_accelerometerLeftRightSensitivity, SettingsRepository.g_accelerometerUpDownSensitivity);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        
      }
    });

    g_sensiX.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SettingsRepository.g_accelerometerLeftRightSensitivity = 1024 - progress;
        GaldenorActivityAds.SetAccelerometerSensitivy(0, SettingsRepository.g_accelerometerLeftRightSensitivity, SettingsRepository.g_accelerometerUpDownSensitivity);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        
      }
    });

    // The sound box sends a quality value instead of a boolean.
    g_soundEnable = (CheckBox) g_view.findViewById(R.id.soundEnable);
    g_soundEnable.setChecked(SettingsRepository.g_soundEnable);
    g_soundEnable.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_soundEnable = isChecked;
        // Turning sound off sends QS_Disabled but leaves g_soundQuality untouched, so turning it
        // back on sends the quality chosen before.
        GaldenorActivityAds.SetSoundQuality(SettingsRepository.g_soundEnable == true ? SettingsRepository.g_soundQuality : SettingsRepository.QS_Disabled);
      }
    });

    g_sensiMoveScreen = (SeekBar) g_view.findViewById(R.id.velocitiesMoveScreenSeekBar);
    g_sensiZoomScreen = (SeekBar) g_view.findViewById(R.id.velocitiesZoomScreenSeekBar);
    g_sensiMouseMove = (SeekBar) g_view.findViewById(R.id.velocitiesMouseScreenSeek);

    // Unlike the accelerometer bars, these are not inverted: progress equals the stored velocity
    // directly.
    g_sensiMoveScreen.setMax(1024);
    g_sensiMoveScreen.setProgress(SettingsRepository.g_velocityMoveScreen);

    g_sensiZoomScreen.setMax(1024);
    g_sensiZoomScreen.setProgress(SettingsRepository.g_velocityZoomScreen);

    g_sensiMouseMove.setMax(1024);
    g_sensiMouseMove.setProgress(SettingsRepository.g_velocityMouseMove);

    g_sensiMoveScreen.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar updates only its own field, then all three velocities go out in one call.
        SettingsRepository.g_velocityMoveScreen = progress;
        GaldenorActivityAds.SetVelocities(SettingsRepository.g_velocityMoveScreen, SettingsRepository.g_velocityZoomScreen, SettingsRepository.g_velocityMouseMove);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    g_sensiZoomScreen.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SettingsRepository.g_velocityZoomScreen = progress;
        GaldenorActivityAds.SetVelocities(SettingsRepository.g_velocityMoveScreen, SettingsRepository.g_velocityZoomScreen, SettingsRepository.g_velocityMouseMove);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    g_sensiMouseMove.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SettingsRepository.g_velocityMouseMove = progress;
        GaldenorActivityAds.SetVelocities(SettingsRepository.g_velocityMoveScreen, SettingsRepository.g_velocityZoomScreen, SettingsRepository.g_velocityMouseMove);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    // This box is either wired normally or locked on, depending on whether the device reports a
    // permanent menu key.
    g_indicatorsEnable = (CheckBox) g_view.findViewById(R.id.indicatorsEnable);

    // Starts as false, so when the check below cannot run, the locked-on branch is taken.
    boolean hwMenuButton = false;
    try {
      // hasPermanentMenuKey exists from API level 14, so older devices skip the call. Any
      // exception is swallowed and also leaves the value false.
      if (Build.VERSION.SDK_INT >= 14) {
        hwMenuButton = ViewConfiguration.get(GaldenorActivityAds.g_this).hasPermanentMenuKey();
      }
    } catch (Exception e) {

    }

    // With no permanent menu key, the box is forced on and made unclickable, and no listener is
    // attached, so g_displayPage is not written along this path.
    if (!hwMenuButton) {
      g_indicatorsEnable.setChecked(true);
      g_indicatorsEnable.setClickable(false);
    } else {
      g_indicatorsEnable.setChecked(SettingsRepository.g_displayPage);
      g_indicatorsEnable.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          SettingsRepository.g_displayPage = isChecked;
        }
      });
    }

    ((Button) g_view.findViewById(R.id.soundQuality)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.imageQuality)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.defaultGenericTemplateDeadZone)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.defaultGenericTemplateControlType)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.defaultPageMode)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.accelerometerMapping)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.accelerometerMode)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.indicatorsPosition)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.generatePerformanceReport)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.back)).setOnClickListener(g_clickListener);
    ((Button) g_view.findViewById(R.id.gamepadSelector)).setOnClickListener(g_clickListener);

    // Each of the following boxes is filled from one stored boolean and writes it back on change.
    // Some also notify GaldenorActivityAds right away.
    g_controllerOutline = (CheckBox) g_view.findViewById(R.id.tegra2enable);
    g_controllerOutline.setChecked(SettingsRepository.g_displayControllerOutline);
    g_controllerOutline.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_displayControllerOutline = isChecked;
      }
    });

    g_useAsGameController = (CheckBox) g_view.findViewById(R.id.useAsControllerenable);
    g_useAsGameController.setChecked(SettingsRepository.g_useAsController);
    g_useAsGameController.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_useAsController = isChecked;
        // Booleans are passed to GaldenorActivityAds as 1 or 0.
        GaldenorActivityAds.UseGaldenorAsController(SettingsRepository.g_useAsController == true ? 1 : 0);
      }
    });

    g_disableAutoFocus = (CheckBox) g_view.findViewById(R.id.disableAutoFocusenable);
    g_disableAutoFocus.setChecked(SettingsRepository.g_disableAutoFocus);
    g_disableAutoFocus.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_disableAutoFocus = isChecked;
        GaldenorActivityAds.DisableAutoFocus(SettingsRepository.g_disableAutoFocus == true ? 1 : 0);
      }
    });

    g_disableMouseCursor = (CheckBox) g_view.findViewById(R.id.disableMouseCursorEnable);
    g_disableMouseCursor.setChecked(SettingsRepository.g_disableMouseCursor);
    g_disableMouseCursor.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_disableMouseCursor = isChecked;
        GaldenorActivityAds.DisableMouseCursor(SettingsRepository.g_disableMouseCursor == true ? 1 : 0);
      }
    });

    g_disableAutoSwitchTemplate = (CheckBox) g_view.findViewById(R.id.disableAutoSwitchTemplateEnable);
    g_disableAutoSwitchTemplate.setChecked(SettingsRepository.g_disableAutoSwitchTemplate);
    g_disableAutoSwitchTemplate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_disableAutoSwitchTemplate = isChecked;
        GaldenorActivityAds.DisableAutoSwitchTemplate(SettingsRepository.g_disableAutoSwitchTemplate == true ? 1 : 0);
      }
    });

    // These two outline and stats boxes follow the same pattern. Only the stats box also notifies
    // GaldenorActivityAds, through ShowStats.
    g_buttonOutline = (CheckBox) g_view.findViewById(R.id.enableFilteringenable);
    g_buttonOutline.setChecked(SettingsRepository.g_displayButtonOutline);
    g_buttonOutline.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_displayButtonOutline = isChecked;
      }
    });

    g_devStats = (CheckBox) g_view.findViewById(R.id.showstatsenable);
    g_devStats.setChecked(SettingsRepository.g_devStats);
    g_devStats.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_devStats = isChecked;
        GaldenorActivityAds.ShowStats((isChecked == true ? 1 : 0));
      }
    });

    g_useOldStyleButtons = (CheckBox) g_view.findViewById(R.id.useOldStyleButtonsenable);
    g_useOldStyleButtons.setChecked(SettingsRepository.g_useOldStyleButtons);
    g_useOldStyleButtons.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_useOldStyleButtons = isChecked;
        // Besides storing the flag, this increments a counter, so every toggle registers as a new
        // count. Turning the box on and then off returns the flag to its earlier value but still
        // raises the counter by 2.
        SettingsRepository.g_requestStyleButtonsCounter++;
      }
    });
    
    g_hardwareDebugEnable = (CheckBox) g_view.findViewById(R.id.hardwarebuttondebug);
    // The stored value is written here, and Show(_HIDE_ALL) clears it again when the screen
    // closes.
    g_hardwareDebugEnable.setChecked(SettingsRepository.g_hardwareDebugEnable);
    g_hardwareDebugEnable.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_hardwareDebugEnable = isChecked;
      }
    });

    // Listener index 43 makes a selection here switch the current slot instead of editing a button
    // field.
    g_hardwareSlots = (Spinner) g_view.findViewById(R.id.hardwareSlots);
    g_hardwareSlots.setSelection(0);
    g_hardwareSlots.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(43));

    // Must run after g_hardwareSlots is assigned above, because it reads that spinner's selection
    // and replaces its adapter.
    UpdateMappingSlots();
    
    g_editSlotName = (Button) g_view.findViewById(R.id.hardwareSlotsEditButton);
    g_editSlotName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The slot name is read when the button is clicked, not during Init, so it follows later
        // slot switches. The current name is passed twice, together with this button's id.
        Dialogs.EditWithInput("Edit Slot", HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].name, HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].name, R.id.hardwareSlotsEditButton);
      }
    });
    
    g_vibrationEnabled = (CheckBox) g_view.findViewById(R.id.vibrationEnabled);
    // Stored as an int: any nonzero value shows as checked, and the listener writes back exactly 1
    // or 0.
    g_vibrationEnabled.setChecked(SettingsRepository.g_vibrationEnabled == 0 ? false : true);
    g_vibrationEnabled.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsRepository.g_vibrationEnabled = isChecked ? 1 : 0;
      }
    });
    
    // An exception anywhere in this block skips every assignment after it and leaves those fields
    // unassigned. Show and TrackButton wrap their uses of these fields in catch blocks.
    try {
      g_hardwareButtonPadUp = (Spinner) g_view.findViewById(R.id.hardwarebuttonpadup);
      // Each spinner is positioned on the current slot's stored value before its listener exists.
      // The index given to the listener must match that field's case in
      // HardwareButtonOnItemClickListener, which is 0 for pad up.
      g_hardwareButtonPadUp.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadUp);
      g_hardwareButtonPadUp.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(0));

      g_hardwareButtonPadDown = (Spinner) g_view.findViewById(R.id.hardwarebuttonpaddown);
      g_hardwareButtonPadDown.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadDown);
      g_hardwareButtonPadDown.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(1));

      g_hardwareButtonPadLeft = (Spinner) g_view.findViewById(R.id.hardwarebuttonpadleft);
      g_hardwareButtonPadLeft.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadLeft);
      g_hardwareButtonPadLeft.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(2));

      g_hardwareButtonPadRight = (Spinner) g_view.findViewById(R.id.hardwarebuttonpadright);
      g_hardwareButtonPadRight.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadRight);
      g_hardwareButtonPadRight.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(3));

      {
        // These braces only group related spinners. Every field is static, so the blocks add no
        // meaningful scope.
        g_hardwareButtonA = (Spinner) g_view.findViewById(R.id.hardwarebuttona);
        g_hardwareButtonA.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonA);
        g_hardwareButtonA.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(4));

        g_hardwareButtonB = (Spinner) g_view.findViewById(R.id.hardwarebuttonb);
        g_hardwareButtonB.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonB);
        g_hardwareButtonB.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(5));

        g_hardwareButtonC = (Spinner) g_view.findViewById(R.id.hardwarebuttonc);
        g_hardwareButtonC.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonC);
        g_hardwareButtonC.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(6));
      }

      {
        g_hardwareButtonX = (Spinner) g_view.findViewById(R.id.hardwarebuttonx);
        g_hardwareButtonX.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonX);
        g_hardwareButtonX.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(7));

        g_hardwareButtonY = (Spinner) g_view.findViewById(R.id.hardwarebuttony);
        g_hardwareButtonY.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonY);
        g_hardwareButtonY.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(8));

        g_hardwareButtonZ = (Spinner) g_view.findViewById(R.id.hardwarebuttonz);
        g_hardwareButtonZ.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonZ);
        g_hardwareButtonZ.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(9));
      }

      {
        g_hardwareButtonL1 = (Spinner) g_view.findViewById(R.id.hardwarebuttonl1);
        g_hardwareButtonL1.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonL1);
        g_hardwareButtonL1.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(10));

        g_hardwareButtonL2 = (Spinner) g_view.findViewById(R.id.hardwarebuttonl2);
        g_hardwareButtonL2.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonL2);
        g_hardwareButtonL2.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(11));

        g_hardwareButtonR1 = (Spinner) g_view.findViewById(R.id.hardwarebuttonr1);
        g_hardwareButtonR1.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonR1);
        g_hardwareButtonR1.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(12));

        g_hardwareButtonR2 = (Spinner) g_view.findViewById(R.id.hardwarebuttonr2);
        g_hardwareButtonR2.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonR2);
        g_hardwareButtonR2.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(13));
      }

      {
        g_hardwareButtonSelect = (Spinner) g_view.findViewById(R.id.hardwarebuttonselect);
        g_hardwareButtonSelect.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonSelect);
        g_hardwareButtonSelect.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(14));

        g_hardwareButtonStart = (Spinner) g_view.findViewById(R.id.hardwarebuttonstart);
        g_hardwareButtonStart.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonStart);
        g_hardwareButtonStart.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(15));
      }

      {
        g_hardwareButtonThumbL = (Spinner) g_view.findViewById(R.id.hardwarebuttonthumbl);
        g_hardwareButtonThumbL.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonThumbL);
        g_hardwareButtonThumbL.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(16));

        g_hardwareButtonThumbR = (Spinner) g_view.findViewById(R.id.hardwarebuttonthumbr);
        g_hardwareButtonThumbR.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonThumbR);
        g_hardwareButtonThumbR.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(17));
      }

      {
        // Numbered buttons 1 to 18 continue the index sequence at 18, so button n uses index n +
        // 17.
        g_hardwareButton1 = (Spinner) g_view.findViewById(R.id.hardwarebutton1);
        g_hardwareButton1.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton1);
        g_hardwareButton1.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(18));

        g_hardwareButton2 = (Spinner) g_view.findViewById(R.id.hardwarebutton2);
        g_hardwareButton2.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton2);
        g_hardwareButton2.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(19));

        g_hardwareButton3 = (Spinner) g_view.findViewById(R.id.hardwarebutton3);
        g_hardwareButton3.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton3);
        g_hardwareButton3.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(20));
      }

      {
        g_hardwareButton4 = (Spinner) g_view.findViewById(R.id.hardwarebutton4);
        g_hardwareButton4.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton4);
        g_hardwareButton4.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(21));

        g_hardwareButton5 = (Spinner) g_view.findViewById(R.id.hardwarebutton5);
        g_hardwareButton5.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton5);
        g_hardwareButton5.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(22));

        g_hardwareButton6 = (Spinner) g_view.findViewById(R.id.hardwarebutton6);
        g_hardwareButton6.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton6);
        g_hardwareButton6.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(23));
      }

      {
        g_hardwareButton7 = (Spinner) g_view.findViewById(R.id.hardwarebutton7);
        g_hardwareButton7.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton7);
        g_hardwareButton7.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(24));

        g_hardwareButton8 = (Spinner) g_view.findViewById(R.id.hardwarebutton8);
        g_hardwareButton8.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton8);
        g_hardwareButton8.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(25));

        g_hardwareButton9 = (Spinner) g_view.findViewById(R.id.hardwarebutton9);
        g_hardwareButton9.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton9);
        g_hardwareButton9.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(26));
      }

      {
        g_hardwareButton10 = (Spinner) g_view.findViewById(R.id.hardwarebutton10);
        g_hardwareButton10.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton10);
        g_hardwareButton10.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(27));

        g_hardwareButton11 = (Spinner) g_view.findViewById(R.id.hardwarebutton11);
        g_hardwareButton11.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton11);
        g_hardwareButton11.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(28));

        g_hardwareButton12 = (Spinner) g_view.findViewById(R.id.hardwarebutton12);
        g_hardwareButton12.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton12);
        g_hardwareButton12.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(29));
      }

      {
        g_hardwareButton13 = (Spinner) g_view.findViewById(R.id.hardwarebutton13);
        g_hardwareButton13.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton13);
        g_hardwareButton13.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(30));

        g_hardwareButton14 = (Spinner) g_view.findViewById(R.id.hardwarebutton14);
        g_hardwareButton14.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton14);
        g_hardwareButton14.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(31));

        g_hardwareButton15 = (Spinner) g_view.findViewById(R.id.hardwarebutton15);
        g_hardwareButton15.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton15);
        g_hardwareButton15.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(32));
      }

      {
        g_hardwareButton16 = (Spinner) g_view.findViewById(R.id.hardwarebutton16);
        g_hardwareButton16.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton16);
        g_hardwareButton16.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(33));

        g_hardwareButton17 = (Spinner) g_view.findViewById(R.id.hardwarebutton17);
        g_hardwareButton17.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton17);
        g_hardwareButton17.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(34));

        g_hardwareButton18 = (Spinner) g_view.findViewById(R.id.hardwarebutton18);
        g_hardwareButton18.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton18);
        g_hardwareButton18.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(35));
      }

      g_tap3Fingers = (Spinner) g_view.findViewById(R.id.tap3Fingerslist);
      // Tap gestures read their position from SettingsRepository, not from the mapping slot, and
      // use their own listener classes.
      g_tap3Fingers.setSelection(SettingsRepository.g_tap3Fingers);
      g_tap3Fingers.setOnItemSelectedListener(new Settings().new Tap3FingersOnItemClickListener());

      g_tap4Fingers = (Spinner) g_view.findViewById(R.id.tap4Fingerslist);
      g_tap4Fingers.setSelection(SettingsRepository.g_tap4Fingers);
      g_tap4Fingers.setOnItemSelectedListener(new Settings().new Tap4FingersOnItemClickListener());

      g_hardwareButtonVolumeUp = (Spinner) g_view.findViewById(R.id.hardwarebuttonVolumeUp);
      g_hardwareButtonVolumeUp.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonVolumeUp);
      g_hardwareButtonVolumeUp.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(36));

      g_hardwareButtonVolumeDown = (Spinner) g_view.findViewById(R.id.hardwarebuttonVolumeDown);
      g_hardwareButtonVolumeDown.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonVolumeDown);
      g_hardwareButtonVolumeDown.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(37));

      g_hardwareButtonCamera = (Spinner) g_view.findViewById(R.id.hardwarebuttonCamera);
      g_hardwareButtonCamera.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonCamera);
      g_hardwareButtonCamera.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(38));

      // Sticks and triggers are stored per slot, like the buttons, at indexes 39 to 42.
      g_hardwareLeftStick = (Spinner) g_view.findViewById(R.id.hardwareLeftAStick);
      g_hardwareLeftStick.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareLeftStick);
      g_hardwareLeftStick.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(39));

      g_hardwareRightStick = (Spinner) g_view.findViewById(R.id.hardwareRightAStick);
      g_hardwareRightStick.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareRightStick);
      g_hardwareRightStick.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(40));

      g_hardwareLeftTrigger = (Spinner) g_view.findViewById(R.id.hardwareLeftTrigger);
      g_hardwareLeftTrigger.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareLeftTrigger);
      g_hardwareLeftTrigger.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(41));

      g_hardwareRightTrigger = (Spinner) g_view.findViewById(R.id.hardwareRightTrigger);
      g_hardwareRightTrigger.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareRightTrigger);
      g_hardwareRightTrigger.setOnItemSelectedListener(new Settings().new HardwareButtonOnItemClickListener(42));

      // The viewport spinner is the last step of the protected block, so any earlier failure
      // leaves it unassigned.
      g_viewport = (Spinner) g_view.findViewById(R.id.viewport);
      g_viewport.setSelection(SettingsRepository.g_viewport);
      g_viewport.setOnItemSelectedListener(new Settings().new ViewportOnItemClickListener());
      
    } catch (Exception e) {

    }

    // Leaves the screen hidden and the hardware debug flag cleared. The screen is shown later
    // through Show with any other value.
    Show(_HIDE_ALL);
  }

  /**
   * Returns the root built by Init, or null if Init has not run.
   */
  public static View GetView() {
    return g_view;
  }

  /**
   * Rebuilds the slot spinner's adapter from the current slot names, so renamed slots appear. The
   * selection is read first and applied again after setAdapter, because a new adapter resets the
   * spinner's position. For example, with slot 2 selected, the rebuilt list still shows slot 2.
   */
  public static void UpdateMappingSlots() {
    int currentSelection = g_hardwareSlots.getSelectedItemPosition();
    List<String> list = new ArrayList<String>();
    // Lists every slot from 0 to NBR_SLOT - 1 in order, so list positions equal slot indexes, as
    // the index-43 listener expects.
    for (int x = 0; x<HardwareMapping.NBR_SLOT;x++) {
      list.add(HardwareMapping.g_mappingsKeySlot[x].name);
    }
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(g_owner, android.R.layout.simple_spinner_item, list);
    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    g_hardwareSlots.setAdapter(dataAdapter);
    g_hardwareSlots.setSelection(currentSelection);
  }
  
  /**
   * Moves each button, stick and trigger spinner to the value stored in the current slot. It is
   * called after a slot switch and from Show. Spinner listeners that run as a result write the
   * same positions back into that slot, so the slot's contents stay the same.
   */
  private static void UpdateMapping() {
    Settings.g_hardwareButtonPadUp.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadUp);
    Settings.g_hardwareButtonPadDown.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadDown);
    Settings.g_hardwareButtonPadLeft.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadLeft);
    Settings.g_hardwareButtonPadRight.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadRight);
    Settings.g_hardwareButtonA.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonA);
    Settings.g_hardwareButtonB.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonB);
    Settings.g_hardwareButtonC.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonC);
    Settings.g_hardwareButtonX.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonX);
    Settings.g_hardwareButtonY.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonY);
    Settings.g_hardwareButtonZ.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonZ);
    Settings.g_hardwareButtonL1.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonL1);
    Settings.g_hardwareButtonL2.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonL2);
    Settings.g_hardwareButtonR1.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonR1);
    Settings.g_hardwareButtonR2.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonR2);
    Settings.g_hardwareButtonSelect.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonSelect);
    Settings.g_hardwareButtonStart.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonStart);
    Settings.g_hardwareButtonThumbL.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonThumbL);
    Settings.g_hardwareButtonThumbR.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonThumbR);
    Settings.g_hardwareButton1.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton1);
    Settings.g_hardwareButton2.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton2);
    Settings.g_hardwareButton3.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton3);
    Settings.g_hardwareButton4.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton4);
    Settings.g_hardwareButton5.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton5);
    Settings.g_hardwareButton6.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton6);
    Settings.g_hardwareButton7.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton7);
    Settings.g_hardwareButton8.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton8);
    Settings.g_hardwareButton9.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton9);
    Settings.g_hardwareButton10.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton10);
    Settings.g_hardwareButton11.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton11);
    Settings.g_hardwareButton12.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton12);
    Settings.g_hardwareButton13.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton13);
    Settings.g_hardwareButton14.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton14);
    Settings.g_hardwareButton15.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton15);
    Settings.g_hardwareButton16.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton16);
    Settings.g_hardwareButton17.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton17);
    Settings.g_hardwareButton18.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton18);
    Settings.g_hardwareButtonVolumeUp.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonVolumeUp);
    Settings.g_hardwareButtonVolumeDown.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonVolumeDown);
    Settings.g_hardwareButtonCamera.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonCamera);
    Settings.g_hardwareLeftStick.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareLeftStick);
    Settings.g_hardwareRightStick.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareRightStick);
    Settings.g_hardwareLeftTrigger.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareLeftTrigger);
    Settings.g_hardwareRightTrigger.setSelection(HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareRightTrigger);
  }  

  /**
   * Any value except _HIDE_ALL refreshes every control from the stored settings and then shows the
   * view. Listeners are attached by now, so a setChecked or setProgress call that changes a
   * widget's state also runs its listener, which sends that value on.
   */
  public static void Show(int val) {
    if (val != _HIDE_ALL) {
      try {
        // Inverted as in Init: a stored sensitivity of 300 puts the bar at 724.
        Settings.g_sensiY.setProgress(1024 - SettingsRepository.g_accelerometerUpDownSensitivity);
        Settings.g_sensiX.setProgress(1024 - SettingsRepository.g_accelerometerLeftRightSensitivity);
        Settings.g_accelerometerEnable.setChecked(SettingsRepository.g_accelerometerEnable);
        Settings.g_soundEnable.setChecked(SettingsRepository.g_soundEnable);
        Settings.g_indicatorsEnable.setChecked(SettingsRepository.g_displayPage);
        Settings.g_sensiMoveScreen.setProgress(SettingsRepository.g_velocityMoveScreen);
        Settings.g_sensiZoomScreen.setProgress(SettingsRepository.g_velocityZoomScreen);
        Settings.g_sensiMouseMove.setProgress(SettingsRepository.g_velocityMouseMove);
        Settings.g_controllerOutline.setChecked(SettingsRepository.g_displayControllerOutline);
        Settings.g_useAsGameController.setChecked(SettingsRepository.g_useAsController);
        Settings.g_disableAutoFocus.setChecked(SettingsRepository.g_disableAutoFocus);
        Settings.g_disableMouseCursor.setChecked(SettingsRepository.g_disableMouseCursor);
        Settings.g_disableAutoSwitchTemplate.setChecked(SettingsRepository.g_disableAutoSwitchTemplate);
 
        // These four are sent even when no checkbox changed. GaldenorActivityAds therefore receives
        // the current values every time the screen opens.
        GaldenorActivityAds.UseGaldenorAsController(SettingsRepository.g_useAsController == true ? 1 : 0);
        GaldenorActivityAds.DisableAutoFocus(SettingsRepository.g_disableAutoFocus == true ? 1 : 0);
        GaldenorActivityAds.DisableMouseCursor(SettingsRepository.g_disableMouseCursor == true ? 1 : 0);
        GaldenorActivityAds.DisableAutoSwitchTemplate(SettingsRepository.g_disableAutoSwitchTemplate == true ? 1 : 0);
        
        Settings.g_buttonOutline.setChecked(SettingsRepository.g_displayButtonOutline);
        Settings.g_devStats.setChecked(SettingsRepository.g_devStats);
        Settings.g_useOldStyleButtons.setChecked(SettingsRepository.g_useOldStyleButtons);
        Settings.g_hardwareDebugEnable.setChecked(SettingsRepository.g_hardwareDebugEnable);
        
        // Spinners are refreshed for the current slot first, then the slot list is rebuilt so
        // renamed slots show.
        UpdateMapping();        
        UpdateMappingSlots();
        
        Settings.g_tap3Fingers.setSelection(SettingsRepository.g_tap3Fingers);
        Settings.g_tap4Fingers.setSelection(SettingsRepository.g_tap4Fingers);
        Settings.g_viewport.setSelection(SettingsRepository.g_viewport);
        
        Settings.g_vibrationEnabled.setChecked(SettingsRepository.g_vibrationEnabled == 0 ? false : true);

        Settings.g_gyroFlipX.setChecked(SettingsRepository.g_gyroFlipX);
        Settings.g_gyroFlipY.setChecked(SettingsRepository.g_gyroFlipY);

        Settings.g_gamepadLeftFlipX.setChecked((SettingsRepository.g_leftAxisH & 0x20) != 0);
        Settings.g_gamepadLeftFlipY.setChecked((SettingsRepository.g_leftAxisV & 0x20) != 0);

        Settings.g_gamepadRightFlipX.setChecked((SettingsRepository.g_rightAxisH & 0x20) != 0);
        Settings.g_gamepadRightFlipY.setChecked((SettingsRepository.g_rightAxisV & 0x20) != 0);

      } catch (Exception e) {
        
      }
      
      // Visibility is set outside the try block, so the screen still opens even if a refresh step
      // above throws and skips the rest.
      g_view.setVisibility(View.VISIBLE);
      // Records this layout in GaldenorActivityAds as the menu currently open.
      GaldenorActivityAds.g_currentViewMenu = R.layout.settings;
    } else {
      // Hiding always clears the stored debug flag. The checkbox itself is brought in line only on
      // the next Show.
      SettingsRepository.g_hardwareDebugEnable = false; 
      g_view.setVisibility(View.GONE);
    }
  }

  /**
   * Only GONE counts as hidden, so INVISIBLE would still report true. Show itself uses only
   * VISIBLE and GONE.
   */
  public static boolean IsVisible() {
    return g_view.getVisibility() != View.GONE;
  }

  /**
   * Calls performClick on the spinner mapped to the pressed key, which opens that spinner's
   * dropdown. Key codes not listed here do nothing. Each call sits in its own try block, so an
   * unassigned spinner is passed over without error.
   */
  public static void TrackButton(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        try {
          g_hardwareButtonPadUp.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        try {
          g_hardwareButtonPadDown.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        try {
          g_hardwareButtonPadLeft.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        try {
          g_hardwareButtonPadRight.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_VOLUME_UP:
        try {
          g_hardwareButtonVolumeUp.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        try {
          g_hardwareButtonVolumeDown.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_CAMERA:
        try {
          g_hardwareButtonCamera.performClick();
        } catch (Exception ex) {
        }
        break;
      // Back opens button 18's spinner only with Alt held. A plain Back press, or a null event,
      // does nothing here.
      case KeyEvent.KEYCODE_BACK:
        try {
          if (event != null && event.isAltPressed()) {
            g_hardwareButton18.performClick();
          }
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_A:
        try {
          g_hardwareButtonA.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_B:
        try {
          g_hardwareButtonB.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_C:
        try {
          g_hardwareButtonC.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_X:
        try {
          g_hardwareButtonX.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_Y:
        try {
          g_hardwareButtonY.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_Z:
        try {
          g_hardwareButtonZ.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_L1:
        try {
          g_hardwareButtonL1.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_R1:
        try {
          g_hardwareButtonR1.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_L2:
        try {
          g_hardwareButtonL2.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_R2:
        try {
          g_hardwareButtonR2.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_THUMBL:
        try {
          g_hardwareButtonThumbL.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_THUMBR:
        try {
          g_hardwareButtonThumbR.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_START:
        try {
          g_hardwareButtonStart.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_SELECT:
        try {
          g_hardwareButtonSelect.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_1:
        try {
          g_hardwareButton1.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_2:
        try {
          g_hardwareButton2.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_3:
        try {
          g_hardwareButton3.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_4:
        try {
          g_hardwareButton4.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_5:
        try {
          g_hardwareButton5.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_6:
        try {
          g_hardwareButton6.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_7:
        try {
          g_hardwareButton7.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_8:
        try {
          g_hardwareButton8.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_9:
        try {
          g_hardwareButton9.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_10:
        try {
          g_hardwareButton10.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_11:
        try {
          g_hardwareButton11.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_12:
        try {
          g_hardwareButton12.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_13:
        try {
          g_hardwareButton13.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_14:
        try {
          g_hardwareButton14.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_15:
        try {
          g_hardwareButton15.performClick();
        } catch (Exception ex) {
        }
        break;
      case KeyEvent.KEYCODE_BUTTON_16:
        try {
          g_hardwareButton16.performClick();
        } catch (Exception ex) {
        }
        break;
      // DPAD_CENTER goes to button 17, not to one of the pad spinners.
      case KeyEvent.KEYCODE_DPAD_CENTER:
        try {
          g_hardwareButton17.performClick();
        } catch (Exception ex) {
        }
        break;
      // Key codes used for the left and right trigger axes
      case MOGA.LEFT_TRIGGER_CODE:
        try {
          g_hardwareLeftTrigger.performClick();
        } catch (Exception ex) {
        }
        break;
      case MOGA.RIGHT_TRIGGER_CODE:
        try {
          g_hardwareRightTrigger.performClick();
        } catch (Exception ex) {
        }
        break;
    }
  }

  /**
   * Shows a list of axis targets and, when one is picked, writes g_currentAxis + 1 into the chosen
   * setting. A new dialog is built only when none exists or the previous one is no longer showing.
   * Picks made while g_currentAxis is -1 change nothing.
   */
  public static void HardwareMappingAxisSelector() {
    if (g_dialogAxisSelector == null || (g_dialogAxisSelector != null && !g_dialogAxisSelector.isShowing())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(g_owner);
      builder.setTitle(R.string.joystickCalibration0);
      // The item position (0 to 5) chooses the target: left horizontal, left vertical, right
      // horizontal, right vertical, left trigger, right trigger.
      builder.setItems(R.array.joystickCalibration, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (g_currentAxis != -1) {
            switch (which) {
            case 0:
              // Addition binds tighter than |, so this is (axis + 1) with the existing flip bit
              // kept. For example, g_currentAxis 3 with a stored 0x25 gives 4 | 0x20 = 0x24.
              SettingsRepository.g_leftAxisH = g_currentAxis + 1 | (SettingsRepository.g_leftAxisH & 0x20);
              break;
            case 1:
              SettingsRepository.g_leftAxisV = g_currentAxis + 1 | (SettingsRepository.g_leftAxisV & 0x20);
              break;
            case 2:
              SettingsRepository.g_rightAxisH = g_currentAxis + 1 | (SettingsRepository.g_rightAxisH & 0x20);
              break;
            case 3:
              SettingsRepository.g_rightAxisV = g_currentAxis + 1 | (SettingsRepository.g_rightAxisV & 0x20);
              break;
            case 4:
              // Trigger axes store axis + 1 with no flip bit, so axis 0 is stored as 1.
              SettingsRepository.g_leftTriggerAxis = g_currentAxis + 1;
              break;
            case 5:
              SettingsRepository.g_rightTriggerAxis = g_currentAxis + 1;
              break;
            }
          }
        }
      });

      // The new dialog replaces the reference, so the next request checks this one's isShowing.
      g_dialogAxisSelector = builder.create();
      if (g_dialogAxisSelector != null) {
        g_dialogAxisSelector.show();
      }
    }
  }

  /**
   * Handles every button registered with g_clickListener. Most open a radio-choice dialog through
   * Dialogs.PopupRadio with the stored option passed as the preselected item.
   */
  class ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.back:
          // Back hides the screen through GaldenorActivityAds instead of calling Show(_HIDE_ALL)
          // here.
          GaldenorActivityAds.HideSubViews();
          break;
        case R.id.soundQuality: {
          // Radio items sit one below the stored quality, so a stored 3 preselects item 2.
          // QS_Disabled maps to -1.
          int checked = SettingsRepository.g_soundQuality == SettingsRepository.QS_Disabled ? -1 : SettingsRepository.g_soundQuality - 1;
          Dialogs.PopupRadio(Settings.g_owner, R.string.soundQuality, checked, R.array.soundQualityMenu);
        }
        break;
        case R.id.imageQuality:
          Dialogs.PopupRadio(Settings.g_owner, R.string.imageQuality, SettingsRepository.g_imageQuality, R.array.imageQualityMenu);
        break;
        case R.id.defaultGenericTemplateDeadZone:
          Dialogs.PopupRadio(Settings.g_owner, R.string.defaultGenericTemplateDeadZone, SettingsRepository.g_defautLoadTemplateDeadZone, R.array.deadZoneMenuTemplate);
        break;
        case R.id.defaultGenericTemplateControlType:
          Dialogs.PopupRadio(Settings.g_owner, R.string.defaultGenericTemplateControlType, SettingsRepository.g_defautLoadTemplateControlKeyboardType, R.array.padKeyMenuGenericTemplate);
        break;
        case R.id.accelerometerMapping:
          // The preselected item comes from GaldenorActivityAds, not from SettingsRepository.
          Dialogs.PopupRadio(Settings.g_owner, R.string.accelerometerMapping, GaldenorActivityAds.GetAccelerometerMapping(), R.array.accelerometerMenuMapping);
        break;
        case R.id.indicatorsPosition:
          Dialogs.PopupRadio(Settings.g_owner, R.string.displayPos, SettingsRepository.g_displayPagePos, R.array.displayPosMenu);
        break;
        case R.id.defaultPageMode:
          Dialogs.PopupRadio(Settings.g_owner, R.string.defaultPageMode, SettingsRepository.g_defaultLoadPageMode, R.array.defaultPageModeTemplate);
        break;
        case R.id.gamepadSelector:
          Dialogs.PopupRadio(Settings.g_owner, R.string.gamepadSelector, SettingsRepository.g_currentGamepad, R.array.gamepadSelectorMenu);
        break;
        case R.id.generatePerformanceReport:
          // This goes through GaldenorActivityAds.g_this rather than g_owner.
          GaldenorActivityAds.g_this.PerformanceReport();
        break;
        case R.id.accelerometerMode:
          Dialogs.PopupRadio(Settings.g_owner, R.string.accelerometerMode, SettingsRepository.g_accelerometerMode, R.array.gyro);
        break;
      }
    }
  }

  /**
   * There is one instance per spinner. The index fixed at construction picks which mapping field
   * receives the selected position. Writes go to the slot that is current at selection time, so a
   * slot switch redirects later edits.
   */
  public class HardwareButtonOnItemClickListener implements OnItemSelectedListener {
    private int g_index;

    public HardwareButtonOnItemClickListener(int index) {
      g_index = index;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      // Indexes must match those passed in Init. Indexes 0 to 42 write a field of the current
      // slot, 43 switches slots, and any other index is ignored.
      switch (g_index) {
        case 0:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadUp = pos;
          break;
        case 1:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadDown = pos;
          break;
        case 2:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadLeft = pos;
          break;
        case 3:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonPadRight = pos;
          break;
        case 4:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonA = pos;
          break;
        case 5:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonB = pos;
          break;
        case 6:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonC = pos;
          break;
        case 7:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonX = pos;
          break;
        case 8:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonY = pos;
          break;
        case 9:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonZ = pos;
          break;
        case 10:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonL1 = pos;
          break;
        case 11:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonL2 = pos;
          break;
        case 12:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonR1 = pos;
          break;
        case 13:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonR2 = pos;
          break;
        case 14:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonSelect = pos;
          break;
        case 15:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonStart = pos;
          break;
        case 16:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonThumbL = pos;
          break;
        case 17:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonThumbR = pos;
          break;
        case 18:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton1 = pos;
          break;
        case 19:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton2 = pos;
          break;
        case 20:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton3 = pos;
          break;
        case 21:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton4 = pos;
          break;
        case 22:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton5 = pos;
          break;
        case 23:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton6 = pos;
          break;
        case 24:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton7 = pos;
          break;
        case 25:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton8 = pos;
          break;
        case 26:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton9 = pos;
          break;
        case 27:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton10 = pos;
          break;
        case 28:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton11 = pos;
          break;
        case 29:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton12 = pos;
          break;
        case 30:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton13 = pos;
          break;
        case 31:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton14 = pos;
          break;
        case 32:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton15 = pos;
          break;
        case 33:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton16 = pos;
          break;
        case 34:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton17 = pos;
          break;
        case 35:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButton18 = pos;
          break;
        case 36:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonVolumeUp = pos;
          break;
        case 37:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonVolumeDown = pos;
          break;
        case 38:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareButtonCamera = pos;
          break;
        case 39:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareLeftStick = pos;
          break;
        case 40:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareRightStick = pos;
          break;
        case 41:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareLeftTrigger = pos;
          break;
        case 42:
          HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].hardwareRightTrigger = pos;
          break;
        case 43:
          // The position is clamped: a value at or above NBR_SLOT falls back to slot 0. For
          // example, pos 5 with NBR_SLOT 5 selects slot 0.
          HardwareMapping.g_currentMapping = pos;
          if (HardwareMapping.g_currentMapping >= HardwareMapping.NBR_SLOT) {
            HardwareMapping.g_currentMapping = 0;
          }
          // After the switch, every button spinner is moved to the new slot's values.
          UpdateMapping();
          break;
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
  }

  /**
   * Stores the position directly. Unlike the viewport listener, it sends nothing to
   * GaldenorActivityAds.
   */
  public class Tap3FingersOnItemClickListener implements OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      SettingsRepository.g_tap3Fingers = pos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
  }

  public class Tap4FingersOnItemClickListener implements OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      SettingsRepository.g_tap4Fingers = pos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
  }

  /**
   * Stores the position and also passes it straight to GaldenorActivityAds.SetViewport.
   */
  public class ViewportOnItemClickListener implements OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      SettingsRepository.g_viewport = pos;
      GaldenorActivityAds.SetViewport(pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
  }
}
