/*
 * Feeds fake accelerometer readings to SensorEventUtil through Robolectric's shadow SensorManager
 * and checks the orientation code after each one. feed posts one event and reads util.orientation
 * right away. The test therefore relies on the shadow calling listeners inside
 * sendSensorEventToListeners.
 */
package com.belsaren.globebill.utils

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.belsaren.globebill.HostTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

class SensorEventUtilTest : HostTest() {
    @Test
    fun orientationFollowsTheAccelerometer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = shadowOf(activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { manager.addSensor(it) }
        val util = SensorEventUtil(activity)
        fun feed(sensor: Sensor, x: Float, y: Float, z: Float): Int {
            manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(floatArrayOf(x, y, z)).setTimestamp(0).build())
            return util.orientation
        }
        // Lying flat (z >= g sin 45°) the limits are g/2; held up they are g sin 45°. x is tested before y.
        val cases = listOf(
            floatArrayOf(5f, 0f, 7f) to 1, floatArrayOf(-5f, 0f, 7f) to 2, floatArrayOf(0f, -5f, 7f) to 3,
            floatArrayOf(5f, -5f, 7f) to 1, floatArrayOf(4.8f, 5f, 7f) to 0,
            floatArrayOf(9.8f, 0f, 0f) to 1, floatArrayOf(-9.8f, 0f, 0f) to 2, floatArrayOf(0f, -9.8f, 0f) to 3,
            floatArrayOf(6.9f, -6.9f, 1f) to 0, floatArrayOf(0f, 9.8f, 0f) to 0)
        // Worked limits: g sin 45° ≈ 6.93 and g/2 ≈ 4.9. (4.8, 5, 7) counts as flat because z=7 ≥
        // 6.93, yet x=4.8 < 4.9 and y is positive, so the code is 0. (6.9, -6.9, 1) is upright,
        // and both axes stay under 6.93, so the code is 0.
        for ((v, expected) in cases) {
            // Before each case the state is set to 2, or to 1 when 2 is expected. A pass then
            // shows that the new reading changed the value, not that it was left over.
            feed(accelerometer, if (expected == 2) 9.8f else -9.8f, 0f, 0f)
            assertEquals(v.joinToString(), expected, feed(accelerometer, v[0], v[1], v[2]))
        }
        // Other sensors are ignored, and nothing changes once unregistered.
        feed(accelerometer, 9.8f, 0f, 0f)
        // A gyroscope event with y = -9.8 would give 3 if it were read; the value stays 1.
        assertEquals(1, feed(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE), 0f, -9.8f, 0f))
        util.unRegister()
        // After unRegister, an x of -9.8 would give 2, but the last value, 1, stays.
        assertEquals(1, feed(accelerometer, -9.8f, 0f, 0f))
    }
}
