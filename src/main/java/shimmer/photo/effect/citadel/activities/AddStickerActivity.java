/*
 * Shows eight built-in stickers in a grid, where each tap flips a per-sticker flag. Done copies
 * the flagged models into the shared Glob_Sticker list in grid order and finishes with RESULT_OK.
 * The model objects themselves carry the selection, and the adapter reads it back from them when
 * the grid redraws.
 */
package shimmer.photo.effect.citadel.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.adapter.MultipleStickerAdapter;
import shimmer.photo.effect.citadel.model.StickerModel;
import shimmer.photo.effect.citadel.sticker_text.Glob_Sticker;

/**
 * Sticker picker. A tap marks or unmarks a sticker; Done hands the marked ones to the editor
 * through Glob_Sticker.SelectedSticker and returns RESULT_OK. Back returns RESULT_CANCELED.
 */
public class AddStickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The adapter is built on this same list object, so flag changes made here are what it draws
     * after notifyDataSetChanged.
     */
    private ArrayList<StickerModel> stickerList;
    private MultipleStickerAdapter stickerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);

        // The list is rebuilt on every create, so each visit starts with nothing marked, whatever
        // was picked last time.
        stickerList = new ArrayList<>();
        stickerList.add(new StickerModel(R.drawable.sticker_1, false));
        stickerList.add(new StickerModel(R.drawable.sticker_2, false));
        stickerList.add(new StickerModel(R.drawable.sticker_3, false));
        stickerList.add(new StickerModel(R.drawable.sticker_4, false));
        stickerList.add(new StickerModel(R.drawable.sticker_5, false));
        stickerList.add(new StickerModel(R.drawable.sticker_6, false));
        stickerList.add(new StickerModel(R.drawable.sticker_7, false));
        stickerList.add(new StickerModel(R.drawable.sticker_8, false));

        GridView gv_sticker = (GridView) findViewById(R.id.gv_sticker);
        stickerAdapter = new MultipleStickerAdapter(this, stickerList);
        gv_sticker.setAdapter(stickerAdapter);
        gv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is flipped first and the grid is told afterwards; without the notify
                // call the tapped cell would keep showing its old mark.
                stickerList.get(position).setSelected(!stickerList.get(position).isSelected());
                stickerAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.sticker_back).setOnClickListener(this);
        findViewById(R.id.sticker_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sticker_back:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.sticker_done:
                // The editor clears SelectedSticker before opening this screen.
                for (StickerModel sticker : stickerList) {
                    if (sticker.isSelected()) {
                        // The same model objects go into the shared list, not copies, and they
                        // keep their selected flag set to true.
                        Glob_Sticker.SelectedSticker.add(sticker);
                    }
                }
                // RESULT_OK tells the caller that SelectedSticker may now hold new entries. The
                // list may still be empty if nothing was marked.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
