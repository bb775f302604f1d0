/*
 * Frame layout that counts down to an end time in a child layout with day, hour, minute and second
 * fields, and hides that layout when no time remains. manageCountdownBanner fills the fields and
 * starts a one-second CountDownTimer that keeps them current. Attaching to a window restarts the
 * countdown with the stored end time, and detaching stops it. The child views are looked up by id,
 * so the layout must contain them before the countdown runs.
 */
package com.norrivex.component

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.norrivex.R
import com.norrivex.util.Utils

class ViewWithCountDownBanner : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private var endTimeStamp: Long = 0

    private var countDownTimer: CountDownTimer? = null

    /**
     * The default -999 means keep the stored end time; onAttachedToWindow calls the method that
     * way.
     */
    fun manageCountdownBanner(bannerEndTimeStamp: Long = -999) {
        if (bannerEndTimeStamp != -999L) {
            this.endTimeStamp = bannerEndTimeStamp
        }

        val countdownLayout = findViewById<LinearLayout>(R.id.banner_countdownLayout)
        // Any earlier timer is stopped first so only one timer updates the fields.
        countDownTimer?.cancel()
        countDownTimer = null

        // The remaining time is used as seconds: 90 becomes a 90 000 ms timer that ticks each
        // second, and 0 or less hides the countdown.
        val remainTime = Utils.getTimeDiff(endTimeStamp)!!
        if (remainTime <= 0) {
            countdownLayout.visibility = GONE
            return
        } else {
            countdownLayout.visibility = VISIBLE
        }
        val dayCountLabel = findViewById<TextView>(R.id.dayCnt)
        val hourCountLabel = findViewById<TextView>(R.id.hourCnt)
        val minCountLabel = findViewById<TextView>(R.id.minCnt)
        val secCountLabel = findViewById<TextView>(R.id.secCnt)

        val dayTextLabel = findViewById<TextView>(R.id.dayText)
        val hourTextLabel = findViewById<TextView>(R.id.hourText)

        // The fields are filled once before the first tick so they are not empty until then.
        val timeText = Utils.getTimeText(remainTime)!!

        dayCountLabel.text = timeText["day"]
        hourCountLabel.text = timeText["hour"]
        minCountLabel.text = timeText["min"]
        secCountLabel.text = timeText["sec"]

        countDownTimer = object : CountDownTimer(remainTime * 1000, 1000) {

            override fun onTick(millisUntilFinished: Long) {

                val txt = Utils.getTimeText(millisUntilFinished / 1000)!!

                dayCountLabel.text = txt["day"]
                hourCountLabel.text = txt["hour"]
                minCountLabel.text = txt["min"]
                secCountLabel.text = txt["sec"]

                val totalDay = Integer.parseInt(txt["day"]!!)
                val totalHour = Integer.parseInt(txt["hour"]!!)

                // Singular labels are used for 0 and 1 and plural labels above that, so 1 day
                // shows dayShort and 2 days show daysShort.
                dayTextLabel.text = context.getString(if (totalDay <= 1) R.string.dayShort else R.string.daysShort)
                hourTextLabel.text = context.getString(if (totalHour <= 1) R.string.hourShort else R.string.hoursShort)

            }

            override fun onFinish() {
            }
        }

        countDownTimer?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        manageCountdownBanner()
    }

    /**
     * Stops the timer so it no longer updates the views of a detached banner.
     */
    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetachedFromWindow()
    }
}
