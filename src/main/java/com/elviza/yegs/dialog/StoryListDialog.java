/*
 * Bottom sheet that lists the current songs, shows their count, and starts playback of the whole
 * list at a tapped row. An optional PlayGate, supplied by the host activity, can veto a tap by
 * position. Callers keep the highlight in step with the player by calling refresh with the playing
 * song's id.
 */
package com.elviza.yegs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.yegs.R;

import java.util.List;
import java.util.Objects;

public class StoryListDialog extends Dialog {

    TextView tv_num ;
    RecyclerView rc_view ;
    Activity activity ;
    StoryListAdapter adapter ;
    PlayGate gate ;

    /** A player screen whose isCanPlay(index) gates next/previous; the sheet's taps pass it too. */
    public interface PlayGate {
        boolean isCanPlay(int index);
    }

    /**
     * The intersection bound lets one argument act as both host activity and gate. Gate is
     * assigned after the other constructor has run, which works because the click listener reads
     * it only when a row is tapped.
     */
    public <A extends Activity & PlayGate> StoryListDialog(A act, String id, List<SongInfo> songInfoList, int fromType) {
        this(act, id, songInfoList);
        gate = act;
    }

    public StoryListDialog(Activity act,String id , List<SongInfo> songInfoList) {
        super(act, R.style.dialog);
        setContentView(R.layout.dialog_story_list);
        tv_num =  findViewById(R.id.tv_num);
        rc_view =  findViewById(R.id.rc_view);
        activity = act ;

        Display d = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = Objects.requireNonNull(getWindow()).getAttributes();
        p.width = d.getWidth();
        // Division happens before multiplication, so a 1920-pixel display gives 1920/5 = 384, then
        // 384*3 = 1152 pixels, or three fifths of the screen.
        p.height = d.getHeight()/5*3;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        tv_num.setText("（"+songInfoList.size()+"首）");
        rc_view.setAdapter(adapter = new StoryListAdapter(activity,id,songInfoList));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null gate, as with the three-argument constructor, lets every row play.
                if (gate != null && !gate.isCanPlay(position)) return;
                // Passing the full list with the tapped index queues all songs and starts at that
                // row.
                StarrySky.with().playMusic(songInfoList,position);
            }
        });
        adapter.notifyDataSetChanged();
    }

    public void refresh(String id){
        adapter.setPlayId(id);
        adapter.notifyDataSetChanged();
    }
}
