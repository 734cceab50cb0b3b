/*
 * Shows a match's comments from Firebase Realtime Database under "World
 * Cup"/"HicomSolution"/<match id>/"User" and lets the user post new comments. onCreateView calls
 * initUI, initData and initControl in that order: initUI builds the shared list and adapter,
 * initData reads the match and starts a refresh, and initControl wires swipe, rename, send and
 * like. Each refresh attaches one live listener, and every callback rebuilds arrComment for the
 * adapter. A like is a key in a per-comment "userLiked" map, keyed by the local user ID. The user
 * ID and name live in shared preferences, and the name dialog opens while the fragment is visible
 * and either value is empty.
 */
package com.quanobex.worldcup2018.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.adapters.CommentAdapter;
import com.quanobex.worldcup2018.object.Comment;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.UUID;

public class CommentFragment extends Fragment  {
    String TAG = CommentFragment.class.getSimpleName();
    private ImageView ivRename,ivSend;
    private SwipeRefreshLayout srlComment;
    private EditText edtContent;
    private TextViewRobotoRegular tvNoData;
    RecyclerView rcvComment;
    CommentAdapter commentAdapter;
    ArrayList<Comment> arrComment;
    /**
     * Comment count seen by the previous listener callback, so the list scrolls only when the
     * count changes.
     */
    int listSize;
    private int numberLike, liked;
    private Match match;
    SharedPreferencesUtility sharedPreferencesUtility;
    /**
     * Database root that every read and write path here is built from.
     */
    DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
    private Context context;
    private View rootView;// view
    private String teamA, teamB; // description team
    String matchName;
    String mMatchId;
    /**
     * Set from setUserVisibleHint; onResume shows the name prompt only when this is true.
     */
    private boolean isVisible;
    /**
     * True between onStart and onStop; setUserVisibleHint does its work only in that window.
     */
    private boolean isStarted;
    /**
     * The one listener on this match's comments, replaced on each refresh and removed with the view.
     */
    private ValueEventListener commentsListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, so this fragment can change the menu.
        setHasOptionsMenu(true);
        // Builds the preferences helper early, because initData's refresh reads user IDs when
        // comments arrive.
        sharedPreferencesUtility = new SharedPreferencesUtility(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Saved here so setUserVisibleHint can build the preferences helper if it runs before
        // onCreate has set it.
        context = getContext();
        // The menu must already hold an item with id action_refresh; findItem returns null
        // otherwise, and this call would throw.
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frm_comment, container, false);
        // initUI must run first, since refresh in initData uses srlComment, arrComment and the
        // adapter, and initControl sets the like listener on that adapter.
        initUI(rootView);
        initData();
        initControl();
        return rootView;
    }

    private void initUI(View v) {
        ivRename = v.findViewById(R.id.btnRename);
        ivSend = v.findViewById(R.id.btnSend);
        edtContent = v.findViewById(R.id.edtContent);
        tvNoData = v.findViewById(R.id.tvNoData);
        rcvComment = v.findViewById(R.id.rcvComment);
        srlComment = v.findViewById(R.id.srlComment);
        // The adapter holds this same list instance, so getComments updates the screen by mutating
        // it and calling notifyDataSetChanged.
        arrComment = new ArrayList<>();
        commentAdapter = new CommentAdapter(getContext(), arrComment);
        rcvComment.setAdapter(commentAdapter);
        rcvComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    private void initData() {
        // Needs a Serializable "match" argument; if the arguments or the match are missing, getId
        // throws.
        match = (Match) getArguments().getSerializable("match");
        mMatchId = match.getId();
        teamA= match.getTeam1();
        teamB= match.getTeam2();
        // Teams "A" and "B" give "A-B", which setUserVisibleHint writes as matchName when the
        // match node is still empty.
        matchName=teamA+"-"+teamB;
        refresh();
    }

    private void initControl() {
        srlComment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls refresh again, which swaps the live listener instead of adding a second
                // one.
                refresh();
            }
        });
        ivRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRenameDialog(getString(R.string.change_name));
            }
        });

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting needs a stored non-empty username; without one, only a toast asks the
                // user to set a name.
                if(!SharedPreferencesUtility.getInstance(getActivity()).getUsername().equals("")){
                    sendMessage();
                }else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_set_name), Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentAdapter.setOnButtonLikeClickListener(new CommentAdapter.OnButtonLikeClickListener() {
            @Override
            public void onButtonLikeClick(View view, final int position) {

                // The position indexes arrComment, so it relies on the adapter showing the list in
                // the same order.
                final String commentId =arrComment.get(position).getCommentId();
                reference.child("World Cup").child("HicomSolution").child(mMatchId)
                        .child("User").child(commentId).child("userLiked")
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                String userId = sharedPreferencesUtility.getUserID();
                                // Toggles the like: if the current user's ID is already under
                                // userLiked it is removed, otherwise it is added with value "1".
                                // The live listener in getComments then sees the change and
                                // recounts.
                                if (dataSnapshot.hasChild(userId)){
                                    reference.child("World Cup").child("HicomSolution").child(mMatchId)
                                            .child("User").child(commentId).child("userLiked")
                                            .child(userId).removeValue();
                                }else {
                                    reference.child("World Cup").child("HicomSolution").child(mMatchId)
                                            .child("User").child(commentId).child("userLiked")
                                            .child(userId).setValue("1");
                                }

                            }
                            // A failed read is ignored, so the like state stays as it was.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }
        });
    }

    /**
     * The title picks the mode: the create_name string shows only an OK button, and any other
     * title adds a Cancel button and uses the change label. The field starts with the stored name.
     */
    public void showRenameDialog(String title) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.item_dialog, null, false);
        String userName = sharedPreferencesUtility.getUsername();
        TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        final EditText edtRename = dialogView.findViewById(R.id.edtRename);
        edtRename.setText(userName);
        tvTitle.setText(title);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        if(title.equals(getString(R.string.create_name))){
            btnOk.setText(getString(R.string.text_btn_ok));
        }else {
            btnOk.setText(getString(R.string.text_btn_change));
            btnCancel.setVisibility(View.VISIBLE);
        }
        // The dialog can be cancelled even in create mode, leaving the name empty; onResume then
        // asks again next time.
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pattern also matches "", so the empty check below must come first for the
                // blank message; "   " gets the space message instead.
                boolean isSpaceName=edtRename.getText().toString().matches("^\\s*$");
                if (edtRename.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_user_name_cannt_blank), Toast.LENGTH_SHORT).show();
                }else if (isSpaceName){
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_user_name_cannt_is_space), Toast.LENGTH_SHORT).show();
                }else {
                    // The name is stored exactly as typed, so " Ann " keeps its spaces.
                    sharedPreferencesUtility.putUserName(edtRename.getText().toString());
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Writes the comment as five separate child values under a new push key, then clears the input
     * without waiting for the writes.
     */
    public void sendMessage() {
       if(validateMessage()) {

           String content = edtContent.getText().toString();
           // Epoch seconds as text; 1500000000999 ms becomes "1500000000".
           String datePost = String.valueOf(System.currentTimeMillis() / 1000);
           String userId = sharedPreferencesUtility.getUserID();
           String userName = sharedPreferencesUtility.getUsername();
           // push().getKey() makes the key on the device. The same key is stored again as
           // commentId, so a mapped Comment carries its own ID for like toggling.
           String id = reference.child("World Cup").child("HicomSolution").child(mMatchId).child("User").push().getKey();
           reference.child("World Cup").child("HicomSolution").child(mMatchId).child("User").child(id).child("commentId").setValue(id);
           reference.child("World Cup").child("HicomSolution").child(mMatchId).child("User").child(id).child("content").setValue(content);
           reference.child("World Cup").child("HicomSolution").child(mMatchId).child("User").child(id).child("datePost").setValue(datePost);
           reference.child("World Cup").child("HicomSolution").child(mMatchId).child("User").child(id).child("senderId").setValue(userId);
           reference.child("World Cup").child("HicomSolution").child(mMatchId).child("User").child(id).child("senderName").setValue(userName);
           edtContent.setText("");
       }else {
            edtContent.requestFocus();
           Toast.makeText(getActivity(), getString(R.string.input_your_comment), Toast.LENGTH_SHORT).show();

       }
        }

    /**
     * Removes any earlier listener first, so repeated refreshes never leave several listeners
     * rebuilding the same list.
     */
    private void getComments()
    {
        removeCommentsListener();
        commentsListener = reference.child("World Cup").child("HicomSolution").child(mMatchId)
                .child("User").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each callback carries the whole "User" node, so the list is cleared and rebuilt,
                // not patched.
                arrComment.clear();
                for (DataSnapshot postData : dataSnapshot.getChildren()) {
                    Log.e(TAG, "key: " + postData.getKey());
                    Log.e(TAG, "values: " + postData.getValue());

                    Comment comment = postData.getValue(Comment.class);
                    // Like data comes from the userLiked keys: {x:"1", y:"1"} seen by user x gives
                    // numberLike "2" and liked 1.
                    int numberLiked = (int) postData.child("userLiked").getChildrenCount();
                    int liked = postData.child("userLiked").hasChild(sharedPreferencesUtility.getUserID())?1:0;
                    Log.e(TAG, "liked: " + liked);
                    comment.setLiked(liked);
                    comment.setNumberLike(""+numberLiked);
                    Log.e(TAG, "commentId: " + comment.getCommentId());
                    arrComment.add(comment);
                }
                commentAdapter.notifyDataSetChanged();
                if(arrComment.size()>0) {
                    // On the first non-empty load listSize is still 0, so the list scrolls to the
                    // newest comment. A like toggle keeps the count the same and does not scroll.
                    if (arrComment.size() != listSize) {
                        rcvComment.smoothScrollToPosition(arrComment.size() - 1);
                    }
                }
                listSize=arrComment.size();
                checkNoData();
                srlComment.setRefreshing(false);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure only the spinner stops; the old list stays on screen.
                srlComment.setRefreshing(false);
            }
        });
    }

    private void removeCommentsListener() {
        if (commentsListener != null) {
            // The path must match the one in getComments, or the listener would not be removed.
            reference.child("World Cup").child("HicomSolution").child(mMatchId)
                    .child("User").removeEventListener(commentsListener);
            commentsListener = null;
        }
    }
    public boolean validateMessage() {
        String content= edtContent.getText().toString();
        // Only an exactly empty string fails, so whitespace-only content is accepted.
        return !"".equals(content);

    }
    /**
     * Offline, it shows a toast and stops the spinner but keeps any listener already attached.
     */
    final void refresh() {
        if (NetworkUtil.checkNetworkAvailable(getActivity())) {
            srlComment.setRefreshing(true);
            getComments();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
            if (srlComment.isRefreshing()) {
                srlComment.setRefreshing(false);
            }
        }
    }


    /**
     * Shows the empty-state text only when no comments were loaded.
     */
    final void checkNoData() {
        if (arrComment.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible comes only from setUserVisibleHint, so without that call this prompt never
        // runs on resume.
        if (getContext() != null && isVisible) {
            //check if user has id and user name
            String userId = SharedPreferencesUtility.getInstance(getActivity()).getUserID();
            String userName = SharedPreferencesUtility.getInstance(getActivity()).getUsername();
            if ("".equals(userId)) {
                // The first run creates a random UUID as the permanent user ID, then asks for a
                // name.
                String uniqueID = UUID.randomUUID().toString();
                sharedPreferencesUtility.putUserID(uniqueID);
                showRenameDialog(getString(R.string.create_name));
            } else if("".equals(userName)){
                showRenameDialog(getString(R.string.create_name));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before onCreate or before the view exists, hence the null checks on the
        // helper and rootView.
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible && isStarted) {

            if (sharedPreferencesUtility == null) {
                sharedPreferencesUtility = new SharedPreferencesUtility(context);
            }
            if(rootView!=null)
            {
                //check if user has id and user name
                String userId = SharedPreferencesUtility.getInstance(getActivity()).getUserID();
                String userName = SharedPreferencesUtility.getInstance(getActivity()).getUsername();
                if ("".equals(userId)) {
                    String uniqueID = UUID.randomUUID().toString();
                    sharedPreferencesUtility.putUserID(uniqueID);
                    showRenameDialog(getString(R.string.create_name));
                } else if("".equals(userName)){
                    showRenameDialog(getString(R.string.create_name));
                }

                // Reads the match node once. If it has no children, meaning no comments and no
                // matchName yet, the team label is written.
                reference.child("World Cup").child("HicomSolution").child(mMatchId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!dataSnapshot.hasChildren()){
                            reference.child("World Cup").child("HicomSolution").child(mMatchId).child("matchName").setValue(matchName);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops callbacks that would otherwise update views after the view is destroyed.
        removeCommentsListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the SwipeRefreshLayout from the last view built, so onCreateView must have run
        // before this point.
        if (srlComment.isRefreshing()) {
            srlComment.setRefreshing(false);
        }
    }
}
