/*
 * Time-zone rules backed by sorted transition tables, plus yearly rules for times past the end of
 * the table. Instant lookups binary-search the UTC transition arrays, and each offset array holds
 * one more entry than its transition array. Local date-time lookups binary-search transitionPairs
 * and return either a plain offset or an OffsetTransition when the time falls in a gap or an
 * overlap. Past the last stored transition, both kinds of lookup switch to transitions generated
 * from lastRules for the matching year, and these are cached per year. writeExternal and
 * readExternal use the same field order.
 */
package io.obdavia;

import org.threeten.bp.LocalDate;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class StandardZoneRules extends TimeZoneRules implements Serializable {
    /**
     * Ascending UTC epoch seconds of wall-offset changes. wallOffsets[i] applies before
     * transitions[i], and wallOffsets[i + 1] applies from it on.
     */
    public final long[] transitions;
    /**
     * Same layout as transitions, but for standard-offset changes, paired with standardOffsets.
     */
    public final long[] standardTransitions;
    public final UtcOffset[] standardOffsets;
    /**
     * Rules that generate each year's transitions after the last stored one. When this is empty,
     * the last wall offset applies indefinitely.
     */
    public final TransitionRule[] lastRules;
    public final UtcOffset[] wallOffsets;
    /**
     * Filled lazily by getYearRules. The concurrent map lets several threads read and add entries
     * without external locking.
     */
    public final ConcurrentMap<Integer, OffsetTransition[]> transitionCache = new ConcurrentHashMap();
    /**
     * Two local date-times per transition, in ascending local order. Entries 2i and 2i + 1 bound
     * the gap or overlap of transitions[i].
     */
    public final LocalDateTimeValue[] transitionPairs;

    public StandardZoneRules(long[] standardTransitions, UtcOffset[] standardOffsets, long[] transitions, UtcOffset[] wallOffsets, TransitionRule[] lastRules) {
        this.standardTransitions = standardTransitions;
        this.standardOffsets = standardOffsets;
        this.transitions = transitions;
        this.wallOffsets = wallOffsets;
        this.lastRules = lastRules;
        List localTransitions = new ArrayList();

        // Requires wallOffsets.length to equal transitions.length + 1, since index i + 1 is read
        // for every transition.
        for(int i = 0; i < transitions.length; ++i) {
            UtcOffset offsetBefore = wallOffsets[i];
            UtcOffset offsetAfter = wallOffsets[i + 1];
            OffsetTransition transition = new OffsetTransition(transitions[i], offsetBefore, offsetAfter);
            // A gap moves local time forward, so its before-time is earlier; an overlap moves it
            // back, so its after-time is earlier. Each pair is therefore added earliest first.
            // Example: clocks going from 02:00 back to 01:00 add 01:00 and then 02:00.
            if (transition.isGap()) {
                localTransitions.add(transition.getDateTimeBefore());
                localTransitions.add(transition.getDateTimeAfter());
            } else {
                localTransitions.add(transition.getDateTimeAfter());
                localTransitions.add(transition.getDateTimeBefore());
            }
        }

        this.transitionPairs = (LocalDateTimeValue[])localTransitions.toArray(new LocalDateTimeValue[localTransitions.size()]);
    }

    /**
     * Reads the layout that writeExternal produces. For standard changes and then wall changes, it
     * reads a count, that many instants, and count + 1 offsets. It finishes with a one-byte rule
     * count and that many rules.
     */
    public static StandardZoneRules readExternal(DataInput input) throws IOException, ClassNotFoundException {
        int standardCount = input.readInt();
        long[] standardTrans = new long[standardCount];

        int i;
        for(i = 0; i < standardTrans.length; ++i) {
            standardTrans[i] = SerializedForm.readEpochSeconds(input);
        }

        i = standardCount + 1;
        UtcOffset[] standardOffsets = new UtcOffset[i];

        int j;
        for(j = 0; j < standardOffsets.length; ++j) {
            standardOffsets[j] = SerializedForm.readOffset(input);
        }

        j = input.readInt();
        long[] savingsTrans = new long[j];

        int k;
        for(k = 0; k < savingsTrans.length; ++k) {
            savingsTrans[k] = SerializedForm.readEpochSeconds(input);
        }

        k = j + 1;
        UtcOffset[] savingsOffsets = new UtcOffset[k];

        int n;
        for(n = 0; n < savingsOffsets.length; ++n) {
            savingsOffsets[n] = SerializedForm.readOffset(input);
        }

        n = input.readByte();
        TransitionRule[] rules = new TransitionRule[n];

        for(int r = 0; r < rules.length; ++r) {
            rules[r] = TransitionRule.readExternal(input);
        }

        return new StandardZoneRules(standardTrans, standardOffsets, savingsTrans, savingsOffsets, rules);
    }

    /**
     * Java serialization writes a SerializedForm tagged with type 1 in place of this object's
     * fields.
     */
    private Object writeReplace() {
        return new SerializedForm((byte)1, this);
    }

    @Override
    public UtcOffset getOffset(Timestamp instant) {
        long epochSecond = instant.getEpochSecond();
        UtcOffset offset;
        // Instants after the last stored transition follow the yearly rules
        if (this.lastRules.length > 0 && epochSecond > this.transitions[this.transitions.length - 1]) {
            // The last wall offset is used only to find the local year; that year's own
            // transitions then decide the offset.
            offset = this.wallOffsets[this.wallOffsets.length - 1];
            int year = this.toLocalYear(epochSecond, offset);
            OffsetTransition[] yearTransitions = this.getYearRules(year);

            OffsetTransition transition;
            int i;
            // The first transition still ahead of the instant supplies its before-offset. If none
            // is ahead, the instant is past the year's last transition and takes that transition's
            // after-offset.
            for(i = 0; i < yearTransitions.length; ++i) {
                transition = yearTransitions[i];
                if (epochSecond < transition.toEpochSecond()) {
                    return transition.getOffsetBefore();
                }
            }

            transition = yearTransitions[yearTransitions.length - 1];
            return transition.getOffsetAfter();
        } else {
            // An exact match means the instant is itself a transition, and the new offset already
            // applies. Otherwise -index - 2 is the last earlier transition, or -1 if there is
            // none. Example: transitions [100, 200] and instant 150 return -2, giving index 0 and
            // wallOffsets[1]; instant 50 gives index -1 and wallOffsets[0].
            int index = Arrays.binarySearch(this.transitions, epochSecond);
            if (index < 0) {
                index = -index - 2;
            }

            offset = this.wallOffsets[index + 1];
            return offset;
        }
    }

    public UtcOffset getStandardOffset(Timestamp instant) {
        long epochSecond = instant.getEpochSecond();
        // Uses the same search as the table path of getOffset, but over the standard arrays;
        // yearly rules are not consulted here.
        int index = Arrays.binarySearch(this.standardTransitions, epochSecond);
        if (index < 0) {
            index = -index - 2;
        }

        return this.standardOffsets[index + 1];
    }

    @Override
    public OffsetTransition getTransition(LocalDateTimeValue dateTime) {
        // Returns null unless the date-time lies inside a gap or an overlap.
        Object found = this.findTransition(dateTime);
        return found instanceof OffsetTransition ? (OffsetTransition)found : null;
    }

    @Override
    public List<UtcOffset> getValidOffsets(LocalDateTimeValue dateTime) {
        Object found = this.findTransition(dateTime);
        // A plain offset is wrapped in a one-element list; a transition supplies its own list.
        return (List)(found instanceof OffsetTransition ? ((OffsetTransition)found).getValidOffsets() : Collections.singletonList((UtcOffset)found));
    }

    @Override
    public boolean isDaylightSavings(Timestamp instant) {
        // True whenever the actual offset differs from the standard offset, in either direction.
        return !this.getStandardOffset(instant).equals(this.getOffset(instant));
    }

    @Override
    public boolean isFixedOffset() {
        // Only wall transitions are counted; lastRules is not checked.
        return this.transitions.length == 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof StandardZoneRules) {
            StandardZoneRules rules = (StandardZoneRules)other;
            return Arrays.equals(this.standardTransitions, rules.standardTransitions) && Arrays.equals(this.standardOffsets, rules.standardOffsets) && Arrays.equals(this.transitions, rules.transitions) && Arrays.equals(this.wallOffsets, rules.wallOffsets) && Arrays.equals(this.lastRules, rules.lastRules);
        } else if (other instanceof TimeZoneRules.Fixed && this.isFixedOffset()) {
            Timestamp reference = Timestamp.EPOCH;
            return this.getOffset(reference).equals(((TimeZoneRules.Fixed)other).getOffset(reference));
        } else {
            return false;
        }
    }

    @Override
    public boolean isValidOffset(LocalDateTimeValue dateTime, UtcOffset offset) {
        return this.getValidOffsets(dateTime).contains(offset);
    }

    /**
     * Returns the before-offset, the after-offset, or the transition itself when dateTime falls
     * inside its window. For a gap the window runs from the before-time up to the after-time; for
     * an overlap it runs from the after-time up to the before-time. Example: for an overlap from
     * 02:00 back to 01:00, 00:30 gets the old offset, 01:30 gets the transition, and 02:30 gets
     * the new offset.
     */
    public final Object selectTransitionOffset(LocalDateTimeValue dateTime, OffsetTransition transition) {
        LocalDateTimeValue localTransition = transition.getDateTimeBefore();
        if (transition.isGap()) {
            if (dateTime.isBefore(localTransition)) {
                return transition.getOffsetBefore();
            } else {
                return (Object)(!dateTime.isBefore(transition.getDateTimeAfter()) ? transition.getOffsetAfter() : transition);
            }
        } else if (!dateTime.isBefore(localTransition)) {
            return transition.getOffsetAfter();
        } else {
            return (Object)(dateTime.isBefore(transition.getDateTimeAfter()) ? transition.getOffsetBefore() : transition);
        }
    }

    public int hashCode() {
        return Arrays.hashCode(this.standardTransitions) ^ Arrays.hashCode(this.standardOffsets) ^ Arrays.hashCode(this.transitions) ^ Arrays.hashCode(this.wallOffsets) ^ Arrays.hashCode(this.lastRules);
    }

    public final OffsetTransition[] getYearRules(int year) {
        Integer key = year;
        OffsetTransition[] yearTransitions = this.transitionCache.get(key);
        if (yearTransitions != null) {
            return yearTransitions;
        } else {
            // Builds one transition per rule, in lastRules order; getOffset and findTransition
            // scan that order as chronological.
            yearTransitions = new OffsetTransition[this.lastRules.length];

            for(int i = 0; i < yearTransitions.length; ++i) {
                yearTransitions[i] = this.lastRules[i].createTransition(year);
            }

            // Years from 2100 on are not cached
            if (year < 2100) {
                // If threads race, putIfAbsent keeps the first array stored, and the losing thread
                // still returns the array it built itself.
                this.transitionCache.putIfAbsent(key, yearTransitions);
            }

            return yearTransitions;
        }
    }

    public final int toLocalYear(long epochSecond, UtcOffset offset) {
        // floorDiv rounds toward negative infinity, so instants before the epoch land on the
        // correct day. Example: epochSecond -10 at offset 0 gives day -1 and year 1969, whereas
        // truncating division would give day 0 and year 1970.
        long epochDay = CompareUtils.floorDiv(epochSecond + (long)offset.getTotalSeconds(), 86400L);
        return LocalDate.ofEpochDay(epochDay).getYear();
    }

    public final Object findTransition(LocalDateTimeValue dateTime) {
        // Date-times after the last stored transition follow the yearly rules
        if (this.lastRules.length > 0 && dateTime.isAfter(this.transitionPairs[this.transitionPairs.length - 1])) {
            // Takes the year directly from the local date-time, whereas getOffset derives it from
            // an instant.
            OffsetTransition[] yearTransitions = this.getYearRules(dateTime.getYear());
            OffsetTransition[] candidates = yearTransitions;
            int count = yearTransitions.length;
            Object result = null;

            for(int i = 0; i < count; ++i) {
                OffsetTransition transition = candidates[i];
                result = this.selectTransitionOffset(dateTime, transition);
                // Stops at the first transition the date-time is inside or before. Otherwise the
                // loop falls through, and result holds the after-offset of the year's last
                // transition.
                if (result instanceof OffsetTransition || result.equals(transition.getOffsetBefore())) {
                    return result;
                }
            }

            return result;
        } else {
            int index = Arrays.binarySearch(this.transitionPairs, dateTime);
            // A result of -1 means the date-time precedes every stored pair, so the first wall
            // offset applies.
            if (index == -1) {
                return this.wallOffsets[0];
            } else {
                if (index < 0) {
                    // When there is no exact match, -index - 2 is the last pair entry earlier than
                    // dateTime.
                    index = -index - 2;
                } else if (index < this.transitionPairs.length - 1 && this.transitionPairs[index].equals(this.transitionPairs[index + 1])) {
                    ++index;
                }

                UtcOffset offsetBefore;
                UtcOffset offsetAfter;
                // An even index means dateTime is at or after the start of the window of
                // transition index / 2 and before its end. Example: for pairs [A0, A1, B0, B1], a
                // time between A0 and A1 gives index 0 and the first transition, while a time
                // between A1 and B0 gives index 1, which is odd.
                if ((index & 1) == 0) {
                    LocalDateTimeValue first = this.transitionPairs[index];
                    LocalDateTimeValue second = this.transitionPairs[index + 1];
                    offsetBefore = this.wallOffsets[index / 2];
                    offsetAfter = this.wallOffsets[index / 2 + 1];
                    // Both branches pass the local date-time as seen in the before-offset. Given
                    // the constructor's ordering, that entry comes first in a gap and second in an
                    // overlap.
                    return offsetAfter.getTotalSeconds() > offsetBefore.getTotalSeconds() ? new OffsetTransition(first, offsetBefore, offsetAfter) : new OffsetTransition(second, offsetBefore, offsetAfter);
                } else {
                    // An odd index means the time is past one window's end and before the next
                    // window, so the offset after that transition applies.
                    return this.wallOffsets[index / 2 + 1];
                }
            }
        }
    }

    /**
     * Field order must match readExternal. The offset arrays are written without their own counts,
     * because readExternal takes their length as the instant count + 1.
     */
    public void writeExternal(DataOutput output) throws IOException {
        output.writeInt(this.standardTransitions.length);
        long[] epochSeconds = this.standardTransitions;
        int length = epochSeconds.length;

        int i;
        for(i = 0; i < length; ++i) {
            long epochSecond = epochSeconds[i];
            SerializedForm.writeEpochSeconds(epochSecond, output);
        }

        UtcOffset[] offsets = this.standardOffsets;
        length = offsets.length;

        for(i = 0; i < length; ++i) {
            UtcOffset offset = offsets[i];
            SerializedForm.writeOffset(offset, output);
        }

        output.writeInt(this.transitions.length);
        epochSeconds = this.transitions;
        length = epochSeconds.length;

        for(i = 0; i < length; ++i) {
            long epochSecond = epochSeconds[i];
            SerializedForm.writeEpochSeconds(epochSecond, output);
        }

        offsets = this.wallOffsets;
        length = offsets.length;

        for(i = 0; i < length; ++i) {
            UtcOffset offset = offsets[i];
            SerializedForm.writeOffset(offset, output);
        }

        // The rule count is written as a single byte.
        output.writeByte(this.lastRules.length);
        TransitionRule[] rules = this.lastRules;
        length = rules.length;

        for(i = 0; i < length; ++i) {
            TransitionRule rule = rules[i];
            rule.writeExternal(output);
        }

    }

    public String toString() {
        // Reports the last standard offset as the current one.
        return "StandardZoneRules[currentStandardOffset=" + this.standardOffsets[this.standardOffsets.length - 1] + "]";
    }
}
