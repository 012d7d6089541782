/*
 * Feeds rotation data from the device to GaldenorActivityAds.SetAccelerometerValues. Init picks
 * the gyroscope, or the accelerometer in legacy mode when no gyroscope exists, and builds one
 * listener. UpdateStates then registers or unregisters that listener according to
 * SettingsRepository.g_accelerometerEnable, so it must be called again after that setting changes.
 * The listener sends scaled raw values in legacy or inverted mode; otherwise it integrates
 * gyroscope rates into angles held in the enclosing instance's fields, which are cleared by Reset.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorInput 
{
	/**
	 * Holds whichever sensor Init found, gyroscope or accelerometer; it is null when the device
	 * has neither.
	 */
	static private Sensor g_accelerometer;
    private static SensorManager g_sensorManager;
    
	/**
	 * True when g_accelerometer is the accelerometer. Samples are then forwarded raw with mode 2
	 * instead of being integrated.
	 */
	private static boolean g_legacyMode = false;
	
	static private SensorListener g_sensor;
	
	/**
	 * Event time of the previous gyroscope sample in nanoseconds, or 0 before the first sample
	 * after a reset.
	 */
	private long timestamp;
	private float accumulatorX = 0;
	private float accumulatorY = 0;
	private float accumulatorZ = 0;

	/**
	 * Android sensor timestamps are in nanoseconds, and multiplying by this gives seconds.
	 */
	private static final float NS2S = 1.0f / 1000000000.0f; // nano sec to sec

    private void Reset()
	{
		timestamp = 0;
		accumulatorX = 0;
		accumulatorY = 0;
		accumulatorZ = 0;
	}

	//===================================================================================================================
	//===================================================================================================================
	public static void Init(Activity owner)
	{
		g_sensorManager = (SensorManager) owner.getSystemService(Context.SENSOR_SERVICE);
		if (g_sensorManager != null)
		{
			// get accel.

			// Try Gyro first
			g_legacyMode = false;
			g_accelerometer = g_sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			if (g_accelerometer == null)
			{
				// Fall back on the accelerometer
				g_legacyMode = true;
				g_accelerometer = g_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			}
			
			if (g_accelerometer != null)
			{
				// Created only when a sensor exists, so every later use checks g_sensor for null.
				g_sensor = (new SensorInput()).new SensorListener();
			}
			// Applies the current setting at once, registering the listener if the setting is
			// enabled.
			UpdateStates();
		}
	}
	
	//===================================================================================================================
	//===================================================================================================================
	public static void Uninit()
	{
		if (g_sensorManager != null && g_sensor != null)
		{
			g_sensor.Pause();
		}
	}
	
	//===================================================================================================================
	//===================================================================================================================
	public static void UpdateStates()
	{
		if (g_sensor != null)
		{
			if (SettingsRepository.g_accelerometerEnable == true)
			{
				g_sensor.Resume();
			}
			else
			{
				final int GYRO_FLIP_X_FLAG = 16;
				final int GYRO_FLIP_Y_FLAG = 8;
				// Flag word: flip X adds 16 and flip Y adds 8, ORed with the mode. Both flips with
				// mode 2 give 26.
				final int GYRO_UI_FLAGS = (SettingsRepository.g_gyroFlipX ? GYRO_FLIP_X_FLAG : 0) |
										  (SettingsRepository.g_gyroFlipY ? GYRO_FLIP_Y_FLAG : 0) | SettingsRepository.g_accelerometerMode;
				// Mode 0 with zero angles is sent before unregistering, so the values stop at zero
				// rather than at the last sample.
				GaldenorActivityAds.SetAccelerometerValues(0, 0, 0, 0, GYRO_UI_FLAGS);
				g_sensor.Pause();
			}
		}
	}

	public class SensorListener implements SensorEventListener 
	{
		protected void Resume() 
		{
			g_sensorManager.registerListener(this, g_accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}

		protected void Pause() 
		{
			// Removes this listener from every sensor it was registered with. No sample arrives
			// while disabled, so the angles and the last timestamp are cleared here.
			g_sensorManager.unregisterListener(this);
			Reset();
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{

		}

		@Override
		public void onSensorChanged(SensorEvent event) 
		{
			final int GYRO_FLIP_X_FLAG = 16;
			final int GYRO_FLIP_Y_FLAG = 8;
			final int GYRO_UI_FLAGS = (SettingsRepository.g_gyroFlipX ? GYRO_FLIP_X_FLAG : 0) | (SettingsRepository.g_gyroFlipY ? GYRO_FLIP_Y_FLAG : 0) | SettingsRepository.g_accelerometerMode;

			// When disabled while samples still arrive, the state is reset. The first gyroscope
			// sample after re-enabling then only records its timestamp.
			if (SettingsRepository.g_accelerometerEnable == true)
			{
				// X'X = YAW
				// Y'Y = ROLL
				// Z'Z = PITCH

				if (g_legacyMode)
				{
					int yaw = (int)(event.values[0] * 104.f);
					int pitch = (int)(event.values[1] * 104.f);
					int roll = (int)(event.values[2] * 104.f);
					// In legacy mode each raw axis is multiplied by 104, truncated and sent as
					// mode 2: 0.5 gives 52.
					GaldenorActivityAds.SetAccelerometerValues(2, yaw, pitch, roll, GYRO_UI_FLAGS);
				}
				else
				{
					// Skip the first sample: no previous timestamp to compute a delta from
					if (timestamp != 0)
					{
						// Handle inverted mode directly at this stage from native
						boolean inverted = (SettingsRepository.g_accelerometerMapping >= 8);
						// In inverted mode the gyroscope rates themselves are scaled and sent,
						// without integration.
						if (inverted)
						{
							int yaw = (int)(event.values[0] * 104.f);
							int pitch = (int)(event.values[1] * 104.f);
							int roll = (int)(event.values[2] * 104.f);
							GaldenorActivityAds.SetAccelerometerValues(1, yaw, pitch, roll, GYRO_UI_FLAGS);
						}
						else
						{
							// Example: samples 16,000,000 ns apart give dT = 0.016 s, and a rate
							// of 2 on axis 0 then adds 0.032 to accumulatorX.
							final float dT = (event.timestamp - timestamp) * NS2S;
							// Axis of the rotation sample, not normalized yet.
							float axisX = event.values[0] * dT;
							float axisY = event.values[1] * dT;
							float axisZ = event.values[2] * dT;

							// Integrate the angular speed over the timestep
							accumulatorX = accumulatorX + axisX;
							accumulatorY = accumulatorY + axisY;
							accumulatorZ = accumulatorZ + axisZ;

							// The running totals are scaled, not this sample: accumulatorX of
							// 0.032 gives yaw 3 (3.328 truncated).
							int yaw = (int)(accumulatorX * 104.f);
							int pitch = (int)(accumulatorY * 104.f);
							int roll = (int)(accumulatorZ * 104.f);
							GaldenorActivityAds.SetAccelerometerValues(1, yaw, pitch, roll, GYRO_UI_FLAGS);
						}
					}
					// Recorded on every gyroscope sample, inverted or not, so each delta spans
					// exactly one sample.
					timestamp = event.timestamp;
				}
			}
			else
				Reset();
			
		}
	}
}
