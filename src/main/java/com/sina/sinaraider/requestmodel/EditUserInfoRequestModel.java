package com.sina.sinaraider.requestmodel;

/**
 * Edits the user's profile: action says what (1 the head image, sent as upload); bgid the cover, nickname the name.
 */
public class EditUserInfoRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Action 1 changes the head image, which travels as an upload rather than a field here.
     */
    private Integer action;
    /**
     * bgid picks the cover and nickname the new name; each stays null until set.
     */
    private String bgid;
    private String nickname;

    public EditUserInfoRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBgid(String bgid) {
        this.bgid = bgid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
