/*
 * Builds and posts a custom carousel notification each time the SDK base receiver asks for a
 * carousel render. The overridden render first lets the superclass run. It then reads intents from
 * the incoming extras and wraps them in pending intents. Next it fills a collapsed and an expanded
 * RemoteViews layout with the message and the current item, and loads the three item images into
 * the expanded view. The finished notification is posted with the message source as tag and the
 * message id as id, so each re-render for the same message replaces the previous one in place.
 */
package com.norrivex.services

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.telnenix.sdk.domain.push.model.CarouselItem
import com.telnenix.sdk.domain.push.model.Message
import com.telnenix.sdk.push.NotificationReceiver
import com.norrivex.R

class PushNotificationReceiver : NotificationReceiver() {

    override fun onCarouselRender(
        context: Context,
        intent: Intent,
        message: Message,
        leftCarouselItem: CarouselItem,
        currentCarouselItem: CarouselItem,
        rightCarouselItem: CarouselItem
    ) {
        super.onCarouselRender(
            context,
            intent,
            message,
            leftCarouselItem,
            currentCarouselItem,
            rightCarouselItem
        )
        // Only the centred item supplies the item title and description; the left and right items
        // contribute just their images.
        val title = currentCarouselItem.title
        val content = currentCarouselItem.description

        val intentItemClick = getItemClickIntent(intent.extras, context.packageName)
        val leftItemClick = getLeftItemIntent(intent.extras, context.packageName)
        val rightItemClick = getRightItemIntent(intent.extras, context.packageName)
        val deleteIntent = getDeleteIntent(intent.extras, context.packageName)
        val contentIntent = getContentIntent(intent.extras, context.packageName)

        // Each pending intent gets its own request code so the system keeps them apart even when
        // their intents would otherwise compare equal.
        val currentImagePendingIntent =
            getPendingIntent(context, 0, intentItemClick)
        val leftPendingIntent = getCarouselDirectionIntent(
            context,
            1,
            leftItemClick
        )
        val rightPendingIntent = getCarouselDirectionIntent(
            context,
            2,
            rightItemClick
        )
        val deletePendingIntent = getDeletePendingIntent(
            context,
            4,
            deleteIntent
        )
        val contentPendingIntent =
            getPendingIntent(context, 5, contentIntent)

        // The collapsed layout shows only the message title and text, with no item data and no
        // click targets.
        val collapsedRemoteView =
            RemoteViews(context.packageName, R.layout.den_carousel_collapsed).apply {
                setTextViewText(R.id.den_carousel_title, message.title)
                setTextViewText(R.id.den_carousel_message, message.message)
            }
        val expandedRemoteView =
            RemoteViews(context.packageName, R.layout.den_carousel_portrait).apply {
                setTextViewText(R.id.den_carousel_title, message.title)
                setTextViewText(R.id.den_carousel_message, message.message)
                setTextViewText(R.id.den_carousel_item_title, title)
                setTextViewText(R.id.den_carousel_item_description, content)

                setOnClickPendingIntent(R.id.den_carousel_left_arrow, leftPendingIntent)
                setOnClickPendingIntent(
                    R.id.den_carousel_portrait_current_image,
                    currentImagePendingIntent
                )
                // The item title, description and current image all open the same item-click
                // pending intent, so a tap anywhere on the centred item behaves alike.
                setOnClickPendingIntent(R.id.den_carousel_item_title, currentImagePendingIntent)
                setOnClickPendingIntent(
                    R.id.den_carousel_item_description,
                    currentImagePendingIntent
                )

                setOnClickPendingIntent(R.id.den_carousel_right_arrow, rightPendingIntent)
            }

        // The builder below posts on the channel id returned here.
        val channelId = createNotificationChannel(context, message)

        // The completion callbacks passed to the image loads are empty, so this method does no
        // extra work on them.
        loadCarouselImageToView(
            expandedRemoteView,
            R.id.den_carousel_portrait_left_image,
            leftCarouselItem
        ) {}


        loadCarouselImageToView(
            expandedRemoteView,
            R.id.den_carousel_portrait_current_image,
            currentCarouselItem
        ) {}

        loadCarouselImageToView(
            expandedRemoteView,
            R.id.den_carousel_portrait_right_image,
            rightCarouselItem
        ) {}

        // Tapping the notification body outside the item targets fires the content pending intent,
        // and swiping it away fires the delete pending intent.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setCustomContentView(collapsedRemoteView)
            .setCustomBigContentView(expandedRemoteView)
            .setContentIntent(contentPendingIntent)
            .setDeleteIntent(deletePendingIntent)
            .build()
            .apply {
                // Dismissed when tapped, and alerts only once when updated
                flags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONLY_ALERT_ONCE
            }

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(
            message.messageSource,
            message.messageId,
            notification
        )
    }
}
