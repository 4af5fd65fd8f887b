/*
 * Tracks device tilt from the accelerometer and keeps the latest guess in orientation, which
 * callers read directly. The constructor registers the listener at once, and updates continue
 * until unRegister is called. Each accelerometer event overwrites orientation.
 */
package com.belsaren.globebill.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器监听，用来适配手机横竖屏，横竖屏翻转
 */

public class SensorEventUtil implements SensorEventListener{

    /**
     * 0 when no rule matches, 1 when dx passes the threshold, 2 when dx is below its negative, and
     * 3 when dy is below its negative; dx is checked before dy.
     */
    public int orientation = 0;

    private SensorManager mSensorManager;
    private Sensor mSensor;

    public SensorEventUtil(Activity activity) {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor == null){
            return;
        }

        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            float dx = event.values[0]; // + 为向右翻转   - 为向左翻转
            float dy = event.values[1]; // + 为向下翻转   - 为向上翻转
            float dz = event.values[2];

            // 6.9367... = g * sin(45°), 4.905 = g / 2
            if(dz >= 6.93672028188116){
                if(dx >= 4.905){
                    orientation = 1;
                }else if(dx <= -4.905){
                    orientation = 2;
                }else if(dy <= -4.905){
                    orientation = 3;
                }else{
                    orientation = 0;
                }
            }else{
                if(dx >= 6.93672028188116){
                    orientation = 1;
                }else if(dx <= -6.93672028188116){
                    // A positive dy has no case of its own and ends in 0.
                    orientation = 2;
                }else if(dy <= -6.93672028188116){
                    orientation = 3;
                }else{
                    orientation = 0;
                }
            }
        }
    }

    public void unRegister(){
        mSensorManager.unregisterListener(this);
    }

    /**
     * Accuracy changes are ignored; only the readings are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
