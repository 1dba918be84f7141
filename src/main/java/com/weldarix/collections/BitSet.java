/*
 * Stores a growable set of non-negative bit indexes, packed 64 per long word. wordsInUse counts
 * the leading words that set has reached, and get treats indexes in later words as clear. equals
 * ignores trailing zero words, so sets with different array lengths can still match.
 */
package com.weldarix.collections;

public final class BitSet {

	public long[]
		words;	
	
	public transient int
		wordsInUse = 0;	

	public BitSet() {
		this(64);
	}

	public BitSet(int nbits) {
		if (nbits < 0) {
			throw new NegativeArraySizeException("nbits < 0: " + nbits);
		} else {
			// Rounds up to whole words: 64 bits gives 1 word, 65 gives 2, and 0 gives none.
			words = new long[(((nbits - 1) >> 6) + 1)];
		}
	}

	private BitSet(long[] words) { 
		this.words = words;
		// The copy counts every array word as in use. Words past the original's wordsInUse are
		// zero, so get and equals give the same answers.
		wordsInUse = words.length;
	}

	public final void set(int bitIndex) {
		int
			i3;
		
		int
			i1;
	
		if (bitIndex < 0) {
			throw new IndexOutOfBoundsException("bitIndex < 0: " + bitIndex);
		}
		long NULL = 1;
		// The word index is bitIndex / 64 and the bit within it is bitIndex % 64, so bitIndex 70
		// sets bit 6 of word 1.
		i1 = bitIndex >> 6;
		i3 = i1 + 1;
		if (wordsInUse < i3) {
			if (words.length < i3) {
				// Grows to at least double the length, or to exactly enough words when the index
				// lies far beyond.
				int nsz = Math.max(words.length << 1, i3);
				long[] nw = new long[nsz];
				System.arraycopy(words, 0, nw, 0, wordsInUse);
				words = nw;
			}
			words[i1] |= (NULL << (bitIndex & 63));
			wordsInUse = i3;
		} else {
			words[i1] |= (NULL << (bitIndex & 63));
		}
	}

	public final boolean get(int bitIndex) {
		if (bitIndex < 0)
			throw new IndexOutOfBoundsException("bitIndex < 0: " + bitIndex);
		long i = 1;
		int i1 = bitIndex >> 6;
		return i1 < wordsInUse && (words[i1] & (i << (bitIndex & 63))) != 0L;
	}

	public final Object clone() {
		long[] nw = new long[words.length];
		System.arraycopy(words, 0, nw, 0, words.length);
		return new BitSet(nw);
	}

	public final boolean equals(Object obj) {
		if (!(obj instanceof BitSet))
			return false;
		if (this == obj)
			return true;
		BitSet bittest = (BitSet) obj;
		int i2 = Math.min(wordsInUse, ((BitSet) (bittest)).wordsInUse);
		for (int i = 0; i < i2; i++) {
			if (words[i] != bittest.words[i]) {
				return false;
			}
		}
		if (wordsInUse > i2) {
			for (int i1 = i2; i1 < wordsInUse; i1++) {
				if (words[i1] != 0L) {
					return false;
				}
			}
			return true;
		} else {
			for (int j1 = i2; j1 < bittest.wordsInUse; j1++) {
				if (bittest.words[j1] != 0L) {
					return false;
				}
			}
			return true;
		}
	}

	public final String toString() {
		int nbits = wordsInUse << 6;
		StringBuffer buffer = new StringBuffer(2 + nbits * 8);
		String sep = "";
		buffer.append('{');
		for (int i = 0; i < nbits; i++) {
			if (get(i)) {
				buffer.append(sep);
				sep = ", ";
				buffer.append(i);
			}
		}
		buffer.append('}');
		return buffer.toString();
	}
}
