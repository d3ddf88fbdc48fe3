package com.sina.engine.base.db4o;

import static org.junit.Assert.assertEquals;

import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.usergift.GiftCardModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftDetailDbTest {

    private static GiftCardModel card(String account, String title) {
        GiftCardModel card = new GiftCardModel();
        card.setAccount(account);
        card.setAbstitle(title);
        return card;
    }

    private static Predicate<GiftCardModel> ofAccount(final String account) {
        return new Predicate<GiftCardModel>() {
            @Override
            public boolean match(GiftCardModel model) {
                return model != null && model.getAccount() != null && model.getAccount().equalsIgnoreCase(account);
            }
        };
    }

    @Test
    public void saveOrUpdateUpdatesTheMatchedObjectAndQueriesSelectByPredicate() {
        RunningEnvironment.getInstance().onCreate(RuntimeEnvironment.getApplication());
        String name = GiftCardModel.class.getName();
        GiftDetailDb db = new GiftDetailDb(DBConstant.USER_GIFT_CARD_DB_NAME.getPath()).open();
        db.save(card("a", "old"), name);
        db.save(card("b", "other"), name);
        db.saveOrUpdate(card("A", "new"), ofAccount("a"), name);

        List<GiftCardModel> found = new GiftDetailDb(DBConstant.USER_GIFT_CARD_DB_NAME.getPath()).query(ofAccount("a"));
        assertEquals(1, found.size());
        assertEquals("new", found.get(0).getAbstitle());

        db.remove(ofAccount("a"), name);
        assertEquals(1, db.queryAll(GiftCardModel.class).size());
        db.close();
    }
}
