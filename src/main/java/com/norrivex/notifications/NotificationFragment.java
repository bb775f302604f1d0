/*
 * Shows the locally stored notifications in a list, or a warning text when there are none.
 * onViewCreated wires the views and an adapter that starts with no items. Each onResume then reads
 * the JSON under "notifications" from SharedSingleton, drops entries beyond the first six and any
 * older than 15 whole days, writes the pruned list back to the same key and hands it to the
 * adapter. Item clicks go to UtilDeepLink, and MainActivity is opened as a fallback.
 */
package com.norrivex.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.activity.MainActivity;
import com.norrivex.component.DividerItemDecoration;
import com.norrivex.fragment.BaseFragment;
import com.norrivex.services.models.NotifyModel;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.UtilDeepLink;

import java.util.ArrayList;
import java.util.Date;

public class NotificationFragment extends BaseFragment implements NotificationsAdapter.OnItemClickListener {

    public TextView warningView;
    public RecyclerView recyclerView;
    public NotificationsAdapter adapter;


    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }


    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public String getScreenName() {
        return "/account/notifications";
    }


    /**
     * Whole days from d1 to d2, truncated toward zero. For example, 15 days and 23 hours gives
     * 86,400,000 ms per day into 1,378,800,000 ms, which is 15. The result is negative when d2 is
     * before d1, and 0 when either date is null.
     */
    public final int daysBetween(Date d1, Date d2) {

        if (d1 == null || d2 == null) {
            return 0;
        }
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onDestroy() {
        // Logs the class name and a method name taken from the current thread's stack trace as a
        // Crashlytics breadcrumb.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter passes getAdapterPosition at click time, which can be -1 or out of range
        // while rows change, so those clicks are ignored.
        if (position >= 0 && position < adapter.getItemCount()) {
            if (!UtilDeepLink.handleNotifyModel(getContext(), adapter.getItem(position))) {
                // Runs only when handleNotifyModel returns false. NEW_TASK plus CLEAR_TOP brings
                // MainActivity forward and clears activities above it.
                Intent intent = new Intent(getContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null JSON or a null result from parsing counts the same as an empty list. The adapter
        // keeps whatever items it already had, and only the visibility swaps.
        ArrayList<NotifyModel> tempNotifyModelList = NotifyModel.fromJsonToList(SharedSingleton.INSTANCE.getString("notifications"));
        if ((tempNotifyModelList == null ? 0 : tempNotifyModelList.size()) == 0) {
            warningView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            warningView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            //Remove Old Notifications: keep the first six, none older than 15 days
            for (int index = tempNotifyModelList.size() - 1; index >= 0; index--) {
                NotifyModel notify = tempNotifyModelList.get(index);
                // The loop runs from the end so each removal leaves lower indices in place. For
                // eight entries, indices 7 and 6 go because they are above 5. Any of the first six
                // dated more than 15 days ago also goes. A null date counts as 0 days and is kept.
                if (index > 5 ||
                        daysBetween(notify.getDate(), new Date()) > 15) {
                    // The pruned list is then saved back, so entries removed here are gone from
                    // storage as well as from the screen.
                    tempNotifyModelList.remove(index);
                }
            }
            //Write the new list
            SharedSingleton.INSTANCE.putString("notifications", NotifyModel.toJsonList(tempNotifyModelList));

            //Swap
            adapter.setItems(tempNotifyModelList);
        }
    }

    @Override
    public void onScreen() {
        super.onScreen();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        warningView = view.findViewById(R.id.warning);
        recyclerView = view.findViewById(R.id.recyclerView);
        warningView.setTypeface(FontsSingleton.getInstance(getContext()).getTitilliumWebRegular());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        // The adapter starts with null items and shows no rows until onResume, which runs after
        // this method, calls setItems.
        adapter = new NotificationsAdapter(getContext(), null, this);
        recyclerView.setAdapter(adapter);


    }
}
