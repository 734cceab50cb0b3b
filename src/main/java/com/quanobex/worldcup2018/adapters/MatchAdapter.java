/*
 * Binds a list of matches into cards that show the two flags, team names, the score or "?", the
 * stadium and a status line, and lets the user pick up to four reminders for a match that hasn't
 * started. Tapping the bell opens a dialog filled from the stored alarm row. Saving writes or
 * deletes that row, notifies the listener, and then schedules or cancels only the reminders whose
 * checkbox changed. The helper methods share state held in fields (databaseUtility, alarmManager,
 * alarmMatchPrevious). So showAlarmSetting works only after a bind, and the alarm helpers work
 * only after showAlarmSetting has run.
 */
package com.quanobex.worldcup2018.adapters;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.config.Constant;
import com.quanobex.worldcup2018.database.DatabaseUtility;
import com.quanobex.worldcup2018.interfaces.UpdateDatabaseListener;
import com.quanobex.worldcup2018.object.AlarmMatch;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.receiver.AlarmReceiver;
import com.quanobex.worldcup2018.utility.DateTimeUtility;
import com.quanobex.worldcup2018.widget.TextViewRobotoMedium;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ViewHolder> {

    /**
     * Used for resources, Glide, the database helper, the alarm service and the dialog builder;
     * because an AlertDialog is shown with it, it needs to be a context that can show windows,
     * such as an Activity.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied; getItemCount and every bind read this same list, so it must
     * not be null.
     */
    ArrayList<Match> arrMatch = null;
    /**
     * Read on every card tap; it stays null until setItemClickListener is called.
     */
    RecycleViewClickListener itemClickListener;
    /**
     * Called after every save or delete of an alarm row, so it must be set before the dialog's
     * save button is pressed.
     */
    private UpdateDatabaseListener mCallBack;

    /**
     * Replaced on every bind; showAlarmSetting later reads it to load the stored alarm row, so at
     * least one bind must come first.
     */
    private DatabaseUtility databaseUtility;
    private PendingIntent pendingIntent;
    /**
     * Set when the dialog opens; setAlarm and cancelAlarm use it from the save callback.
     */
    private AlarmManager alarmManager;
    /**
     * The reminder flags as they were when the dialog opened, either the stored row or all false.
     * setOrCancelAlarm compares against it, and setAlarm and cancelAlarm take the match id, title
     * and time from it.
     */
    AlarmMatch alarmMatchPrevious;

    public MatchAdapter(Context mContext, ArrayList<Match> arrMatch) {
        this.mContext = mContext;
        this.arrMatch = arrMatch;
    }


    public void setUpdateDatabaseListener(UpdateDatabaseListener updateDatabaseListener) {
        this.mCallBack = updateDatabaseListener;
    }

    public void setItemClickListener(RecycleViewClickListener recycleViewClickListener) {
        this.itemClickListener = recycleViewClickListener;
    }

    @Override
    public MatchAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_match_card, parent, false);
        return new ViewHolder(itemView);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Match match = arrMatch.get(position);

        databaseUtility = new DatabaseUtility(mContext);

        // A not-started match gets the bell and "?" scores. The alarm flag is read here and
        // captured by the click listener, so the dialog opens with the value from this bind.
        if (match.getStatus().trim().equals(Constant.STATUS_NOT_STARTED) || match.getStatus() == null) {
            final boolean checkAlarmSetted = databaseUtility.checkAlarmSetted(match.getId());
            holder.btnBell.setVisibility(View.VISIBLE);
            holder.btnBell.setAlpha(0.54f);
            if (checkAlarmSetted) {
                holder.btnBell.setImageResource(R.mipmap.ic_bell_ring_black_24dp);
            } else {
                holder.btnBell.setImageResource(R.mipmap.ic_bell);
            }
            holder.btnBell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed at bind time, so the match at that index when the bell
                    // is tapped is the one passed on.
                    showAlarmSetting(arrMatch.get(position), checkAlarmSetted);

                }
            });

            holder.txtScore1.setText("?");
            holder.txtScore2.setText("?");

        } else {
            // Invisible rather than gone, so the bell keeps its space and the card layout doesn't
            // shift between rows.
            holder.btnBell.setVisibility(View.INVISIBLE);
            holder.txtScore1.setText(match.getScore1());
            holder.txtScore2.setText(match.getScore2());
        }

        // The colour test uses the trimmed, lower-cased status, while the switch below compares
        // the status exactly as stored.
        if (match.getStatus().trim().toLowerCase().equals(Constant.STATUS_LIVING)) {
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
        } else {
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
        }

        Glide.with(mContext).load(match.getLinkFlag1()).error(R.drawable.flag_noname).into(holder.imgTeam1);
        Glide.with(mContext).load(match.getLinkFlag2()).error(R.drawable.flag_noname).into(holder.imgTeam2);

        // A status other than these three constants changes neither txtDay nor txtStatus in this
        // bind.
        switch (match.getStatus()) {

            case Constant.STATUS_NOT_STARTED:

                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                // Not-started matches show date and kick-off time; finished ones show the date
                // only.
                holder.txtDay.setText(DateTimeUtility.convertTimeStampToDate(match.getTime(), "MMM dd, yyyy HH:mm"));
                holder.txtStatus.setText("");
                break;

            case Constant.STATUS_LIVING:
                holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
                String stringMin = null;
                // A numeric minute gets a prime, so "67" becomes "67'". Anything else is kept as
                // it is, except "halftime" in any case, which becomes the localized halftime
                // string. No minute at all shows the live label alone.
                try {
                    Integer.parseInt(match.getMinute());
                    stringMin = match.getMinute() + "'";
                } catch (Exception e) {
                    stringMin = match.getMinute();
                    e.printStackTrace();
                    Log.d("MATCH", "Can't parse to minute");
                    if (stringMin != null && stringMin.trim().equalsIgnoreCase("halftime")) {
                        stringMin = mContext.getResources().getString(R.string.status_halftime);
                    }
                }

                String date = "";

                if (stringMin != null) {
                    date = mContext.getString(R.string.status_live) + ", " + stringMin;

                } else {
                    date = mContext.getString(R.string.status_live);

                }

                // While live, txtDay carries the live label and minute, so the separate status
                // text is hidden.
                holder.txtStatus.setVisibility(View.INVISIBLE);
                holder.txtDay.setText(date);
                break;
            case Constant.STATUS_FINISHED:

                holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.txtDay.setText(DateTimeUtility.convertTimeStampToDate(match.getTime(), "MMM dd, yyyy"));
                holder.txtStatus.setText(mContext.getString(R.string.status_finish));
                break;
        }
        holder.txtStadium.setText(match.getStadium());
        // A non-zero string resource id gives the localized team name; 0 falls back to the raw
        // name from the match.
        if (match.getIdTeam1Name() != 0) {
            holder.txtTeam1.setText(mContext.getResources().getString(match.getIdTeam1Name()));
        } else {
            holder.txtTeam1.setText(match.getTeam1());
        }

        if (match.getIdTeam2Name() != 0) {
            holder.txtTeam2.setText(mContext.getResources().getString(match.getIdTeam2Name()));
        } else {
            holder.txtTeam2.setText(match.getTeam2());
        }

    }

    @Override
    public int getItemCount() {
        return arrMatch.size();
    }

    /**
     * Opens the reminder dialog for one match. When alarmSet is true, the checkboxes start from
     * the stored row; otherwise they start all unticked. Save builds a new AlarmMatch from the
     * boxes, deletes the row if none is ticked or inserts it otherwise, then schedules the
     * differences. Cancel only closes the dialog, leaving the database and alarms as they were.
     */
    final void showAlarmSetting(final Match match, final boolean alarmSet) {

        // Stored in the field because the save callback reaches AlarmManager through setAlarm and
        // cancelAlarm.
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        LayoutInflater inF = LayoutInflater.from(mContext);

        View view = inF.inflate(R.layout.custom_dialog_set_alarm, null);
        builder.setView(view);

        TextViewRobotoMedium txtTitleMatchAlarm = (TextViewRobotoMedium) view.findViewById(R.id.custom_title_match_alarm);
        final CheckBox cbOnTime = (CheckBox) view.findViewById(R.id.cbAlarmOnTime);
        final CheckBox cb30min = (CheckBox) view.findViewById(R.id.cbAlarm30Min);
        final CheckBox cb60min = (CheckBox) view.findViewById(R.id.cbAlarm60Min);
        final CheckBox cb120min = (CheckBox) view.findViewById(R.id.cbAlarm120Min);

        String date = DateTimeUtility.convertTimeStampToDate(match.getTime());
        String hour = DateTimeUtility.convertTimeStampToString(match.getTime());
        String hour24 = DateTimeUtility.convertTimeStampToHours(match.getTime());
        // The dialog title joins three formatted forms of the match time: the date, a comma, then
        // two time strings separated by a space.
        String timeDetail = date + ", " + hour + " " + hour24;

        txtTitleMatchAlarm.setText(timeDetail);

        if (alarmSet) {
            // The first stored row for this match becomes the baseline for the comparison on save.
            alarmMatchPrevious = databaseUtility.getAlarmMatchById(match.getId()).get(0);
            cbOnTime.setChecked(alarmMatchPrevious.isOnTime());
            cb30min.setChecked(alarmMatchPrevious.isBefore30Min());
            cb60min.setChecked(alarmMatchPrevious.isBefore60Min());
            cb120min.setChecked(alarmMatchPrevious.isBefore120Min());

        } else {
            String title = match.getTeam1() + " - " + match.getTeam2();
            // Without a stored row the baseline is all false, so every box ticked on save counts
            // as newly on and is scheduled.
            alarmMatchPrevious = new AlarmMatch(match.getId(), title, match.getTime(), false, false, false, false);
        }

        builder.setPositiveButton(mContext.getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Built fresh from the checkboxes at save time; alarmMatchPrevious stays
                // untouched, so the comparison below still sees the old flags.
                final AlarmMatch alarmMatch = new AlarmMatch();
                alarmMatch.setTime(match.getTime());
                alarmMatch.setMatchId(match.getId());
                alarmMatch.setMatchTitle(match.getTeam1() + " - " + match.getTeam2() + DateTimeUtility.convertTimeStampToHours(match.getTime()));

                alarmMatch.setOnTime(cbOnTime.isChecked());
                alarmMatch.setBefore30Min(cb30min.isChecked());
                alarmMatch.setBefore60Min(cb60min.isChecked());
                alarmMatch.setBefore120Min(cb120min.isChecked());

                // With every box unticked the row is deleted rather than stored with four false
                // flags.
                if (!cbOnTime.isChecked() && !cb30min.isChecked() && !cb60min.isChecked() && !cb120min.isChecked()) {
                    removeSettingFromDatabase(match.getId());
                } else {
                    saveSettingToDatabase(alarmMatch);
                }

                // Runs after the database change in both branches. If every box was unticked, each
                // slot that was on before is cancelled.
                setOrCancelAlarm(alarmMatch, alarmMatchPrevious);
            }
        });

        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    final void saveSettingToDatabase(AlarmMatch match) {
        DatabaseUtility databaseUtility = new DatabaseUtility(mContext);
        databaseUtility.insertAlarmMatch(match);
        mCallBack.changeDatabaseListener();
    }

    final void removeSettingFromDatabase(String matchId) {
        DatabaseUtility databaseUtility = new DatabaseUtility(mContext);
        databaseUtility.deleteAlarmMatch(matchId);
        mCallBack.changeDatabaseListener();
    }

    /**
     * Each of the four slots is compared separately: 1 is on time, 2 is 30 minutes before, 3 is 60
     * and 4 is 120. A slot that was on and is now off is cancelled, one that was off and is now on
     * is set, and an unchanged slot is left alone. Example: previous {on time, 30} and new {30,
     * 60} cancels slot 1, sets slot 3 and leaves slot 2.
     */
    final void setOrCancelAlarm(AlarmMatch newSetting, AlarmMatch previousSetting) {
        // Offsets in milliseconds subtracted from kick-off: 0, 1,800,000, 3,600,000 and 7,200,000.
        // Each product fits in an int before boxing.
        Long onTime = Long.valueOf(0);
        Long before30min = Long.valueOf(30 * 60 * 1000);
        Long before60min = Long.valueOf(60 * 60 * 1000);
        Long before120min = Long.valueOf(120 * 60 * 1000);

        if (previousSetting.isOnTime()) {
            if (!newSetting.isOnTime()) {
                cancelAlarm(1);
            }
        } else {
            if (newSetting.isOnTime()) {
                setAlarm(onTime, 1);
            }
        }

        if (previousSetting.isBefore30Min()) {
            if (!newSetting.isBefore30Min()) {
                cancelAlarm(2);
            }
        } else {
            if (newSetting.isBefore30Min()) {
                setAlarm(before30min, 2);
            }
        }

        if (previousSetting.isBefore60Min()) {
            if (!newSetting.isBefore60Min()) {
                cancelAlarm(3);
            }
        } else {
            if (newSetting.isBefore60Min()) {
                setAlarm(before60min, 3);
            }
        }

        if (previousSetting.isBefore120Min()) {
            if (!newSetting.isBefore120Min()) {
                cancelAlarm(4);
            }
        } else {
            if (newSetting.isBefore120Min()) {
                setAlarm(before120min, 4);
            }
        }
    }

    /**
     * The notification title and time come from alarmMatchPrevious, not from the new setting. The
     * request code is the numeric match id times 4 plus the slot: id "12" in slot 2 gives 50, so
     * each (match, slot) has its own. A non-numeric id throws NumberFormatException.
     */
    private void setAlarm(Long sub, int requestCode) {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        intent.putExtra("title", alarmMatchPrevious.getMatchTitle());
        intent.putExtra("message", DateTimeUtility.convertTimeStampToHours(alarmMatchPrevious.getTime()));

        pendingIntent = PendingIntent.getBroadcast(mContext, Integer.parseInt(alarmMatchPrevious.getMatchId()) * 4 + requestCode,
                intent, PendingIntent.FLAG_ONE_SHOT);

        // The stored time is in seconds, so it is multiplied by 1000 before the offset is taken
        // off. A 60-minute reminder for time 5000 fires at 5,000,000 − 3,600,000 = 1,400,000 ms.
        Long timeMillisecond = Long.parseLong(alarmMatchPrevious.getTime());
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillisecond * 1000 - sub, pendingIntent);
    }

    /**
     * Rebuilds the same component and request code that setAlarm used. PendingIntent matching
     * ignores extras, so the different message extra still finds the scheduled alarm.
     */
    private void cancelAlarm(int requestCode) {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        intent.putExtra("title", alarmMatchPrevious.getMatchTitle());
        Log.d("ALARM", alarmMatchPrevious.getTime());
        intent.putExtra("message", DateTimeUtility.convertTimeStampToString(alarmMatchPrevious.getTime()));

        pendingIntent = PendingIntent.getBroadcast(mContext, Integer.parseInt(alarmMatchPrevious.getMatchId()) * 4 + requestCode,
                intent, PendingIntent.FLAG_ONE_SHOT);

        alarmManager.cancel(pendingIntent);
    }

    /**
     * Looks up each card's views once, when the card is inflated, so binds don't search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgTeam1;
        private ImageView imgTeam2;
        private TextViewRobotoRegular txtTeam1;
        private TextViewRobotoRegular txtTeam2;
        private TextViewRobotoRegular txtStatus;
        private TextViewRobotoRegular txtDay;
        private TextViewRobotoRegular txtScore1;
        private TextViewRobotoRegular txtScore2;
        private TextViewRobotoRegular txtStadium;
        private ImageButton btnBell;

        public ViewHolder(View itemView) {
            super(itemView);
            imgTeam1 = (ImageView) itemView.findViewById(R.id.imgFlag1Match);
            imgTeam2 = (ImageView) itemView.findViewById(R.id.imgFlag2Match);
            txtTeam1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam1Match);
            txtTeam2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam2Match);
            txtStatus = (TextViewRobotoRegular) itemView.findViewById(R.id.txtStatusMatch);
            txtDay = (TextViewRobotoRegular) itemView.findViewById(R.id.txtDayMatch);
            txtScore1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtScoreTeam1);
            txtScore2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtScoreTeam2);
            txtStadium = (TextViewRobotoRegular) itemView.findViewById(R.id.txtStadiumMatch);
            btnBell = (ImageButton) itemView.findViewById(R.id.btnBellMatch);

            // Forwards the tapped view and its current layout position. itemClickListener must be
            // set by then, or the tap throws.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.recyclerViewListClicked(v, getLayoutPosition());
                    Log.d("TAG", "pos: " + getLayoutPosition());
                }
            });

        }
    }

    /**
     * Callback for a tap anywhere on a match card, with the row's layout position.
     */
    public interface RecycleViewClickListener {
        public void recyclerViewListClicked(View v, int position);
    }

}
