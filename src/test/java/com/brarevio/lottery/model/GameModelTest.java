package com.brarevio.lottery.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameModelTest {
    @Test
    public void parcelRoundTripKeepsEveryWrittenField() {
        GameModel model = new GameModel("Sporttrey302", "竞足比分", 7);
        model.endTime = "2026-12-16 20:00";
        model.intop = true;
        model.isSelected = true;
        model.st = 3;
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GameModel copy = GameModel.CREATOR.createFromParcel(parcel);
        assertEquals("Sporttrey302", copy.gameCode);
        assertEquals(7, copy.picResource);
        assertEquals("2026-12-16 20:00", copy.endTime);
        assertEquals(3, copy.st);
        assertTrue(copy.intop && copy.isSelected);
    }
}
