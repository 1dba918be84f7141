/*
 * An article describing a troop with rank, formation, tier, strength and a list of stages. Its
 * record is the base Article layout followed by rank, formation, tier, strength and the stages.
 * Each stage is written as its index, a reward count byte, the rewards as shorts, and minLevel.
 * ArticleManager builds a Troop whenever bit 1 of the flags byte is set. Strength feeds
 * Slot.getValue and canBeUsedBy.
 */
package com.weldarix.item;

import com.weldarix.game.unit.ControlBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Troop extends Article {

    /**
     * Both tables are indexed by rank, so getMaxCount and hasUnlock need rank in 0..13 or they
     * throw ArrayIndexOutOfBoundsException.
     */
    private static final byte[] maxCounts = {3, 3, 3, 1, 1, 0, 0, 4, 2, 7, 5, 4, 0, 6};
    private static final byte[] unlockMasks = {1, 2, 4, 3, 4, 1, 4, 2, 7, 7, 7, 5, 2, 7};

    protected byte formation;
    protected byte rank;
    protected byte tier;
    protected short strength;
    protected Stage[] stages;

    public Troop() {
    }

    @Override
    protected final void deserialize(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInput in = new DataInputStream(bais);
        this.flags = in.readByte();
        this.level = in.readShort();
        this.type = in.readByte();
        this.name = in.readUTF();
        this.description = in.readUTF();
        this.rarity = in.readByte();
        this.quality = in.readByte();
        this.value = in.readInt();
        // Rank is read before formation, matching serialize even though the fields are declared
        // the other way round.
        this.rank = in.readByte();
        this.formation = in.readByte();
        this.tier = in.readByte();
        this.strength = in.readShort();
        // Counts are single bytes. Example: one stage with index 2, rewards {10, 20} and minLevel
        // 1 takes 1 + 1 + 4 + 1 = 7 bytes after the count byte.
        byte stageCount = in.readByte();
        this.stages = new Stage[stageCount];
        for (int i = 0; i < stageCount; i++) {
            Stage stage = new Stage();
            stage.setIndex(in.readByte());
            byte rewardCount = in.readByte();
            short[] rewards = new short[rewardCount];
            for (int j = 0; j < rewardCount; j++) {
                rewards[j] = in.readShort();
            }
            stage.setRewards(rewards);
            stage.minLevel = in.readByte();
            this.stages[i] = stage;
        }
        // Closing a byte array stream has no effect, here and in serialize before toByteArray.
        bais.close();
    }

    @Override
    protected final byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutput out = new DataOutputStream(baos);
        out.writeByte(this.flags);
        out.writeShort(this.level);
        out.writeByte(this.type);
        out.writeUTF(this.name);
        out.writeUTF(this.description);
        out.writeByte(this.rarity);
        out.writeByte(this.quality);
        out.writeInt(this.value);
        out.writeByte(this.rank);
        out.writeByte(this.formation);
        out.writeByte(this.tier);
        out.writeShort(this.strength);
        out.writeByte(this.stages.length);
        for (int i = 0; i < this.stages.length; i++) {
            Stage stage = this.stages[i];
            out.writeByte(stage.index);
            out.writeByte(stage.rewards.length);
            for (int j = 0; j < stage.rewards.length; j++) {
                out.writeShort(stage.rewards[j]);
            }
            out.writeByte(stage.minLevel);
        }
        baos.close();
        return baos.toByteArray();
    }

    public final Stage[] getStages() {
        return this.stages;
    }

    public final void setStages(Stage[] stages) {
        this.stages = stages;
    }

    public final byte getRank() {
        return this.rank;
    }

    public final void setRank(byte rank) {
        // Negative ranks are ignored, and the old rank is kept.
        if (rank >= 0) {
            this.rank = rank;
        }
    }

    public final byte getFormation() {
        return this.formation;
    }

    public final void setFormation(byte formation) {
        this.formation = formation;
    }

    public final void setTier(byte tier) {
        this.tier = tier;
    }

    public final short getStrength() {
        return this.strength;
    }

    public final void setStrength(short strength) {
        // Values of 0 or below become 1.
        this.strength = strength <= 0 ? 1 : strength;
    }

    /**
     * True when bit i of the rank's mask is set; for example, i = 2 tests the value 4.
     */
    public final boolean hasUnlock(int i) {
        return (unlockMasks[this.rank] & (1 << i)) > 0;
    }

    public final int getMaxCount() {
        return maxCounts[this.rank];
    }

    public final boolean canBeUsedBy(ControlBase unit) {
        // Passes when the unit's getIcon value is at least strength.
        return this.strength <= unit.getIcon();
    }
}
