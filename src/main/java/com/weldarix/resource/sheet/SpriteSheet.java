/*
 * Decodes binary resource blobs into parallel lookup tables and builds placed tile outlines from
 * them. parse reads a type byte, a big-endian entry count and one byte length per entry, then
 * fills the tables for that type: index maps (5), outline sequences (6), group and part layout
 * (4), tile regions (3), or value and delta tables (7). buildOutline needs both the type 4 and
 * type 3 tables, so both blobs must be parsed before it is called. updateOutlines re-reads a type
 * 6 blob to load or drop outlines by a BitSet, and the four TileTable lookups read the parsed
 * arrays directly.
 */
package com.weldarix.resource.sheet;

import com.weldarix.collections.BitSet;
import com.weldarix.c.u.animation.FrameData;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.c.u.animation.MultiFrameSequence;

public final class SpriteSheet implements TileTable {
	/**
	 * valueAt reduces sampleID modulo this, so sample IDs 1000 apart read the same stored value.
	 */
	private final int blockSize = 1000;

	private byte[] sampleIndex;

	/**
	 * Per asset, the index of its first group in groupIds and segmentStarts; the next asset's
	 * start, or groupIds.length for the last asset, marks the end.
	 */
	private short[] groupStarts;
	private short[] offsetsX;
	private short[] groupIds;
	private short[] offsetsY;
	private short[] valueOffsets;
	private short[] deltaTable;
	private short[] values;
	private byte[] modes;
	private TileInfo[] regions;
	/**
	 * Per group, the index of its first part; segmentRefs, sampleIndex, offsetsX, offsetsY and
	 * modes are parallel arrays indexed by part.
	 */
	private int[] segmentStarts;
	private byte[] segmentRefs;

	public IndexMap[] frames;

	/**
	 * 帧
	 */
	public FrameSequence[] outlines;

	public static SpriteSheet shared;

	public Indexer metrics;

	public StorageBackend resolver;

	public SpriteSheet(Indexer indexer, StorageBackend r) {
		this.metrics = indexer;
		this.resolver = r;
	}

	/**
	 * Big-endian signed read: bytes 0x01,0x02 give 258, and 0xFF,0xFF gives -1 because the high
	 * byte keeps its sign.
	 */
	public static short readShort(byte[] data, int offset) {
		return (short) (data[offset] << 8 | data[offset + 1] & 0xff);
	}

	/**
	 * 根据部件索引构建帧轮廓
	 */
	public final FrameSequence buildOutline(short groupID, byte[] indices, byte[] partLinks, Indexer indexer) {
		if (groupID < 0) {
			return null;
		}
		short start = groupStarts[groupID];
		// Equal start and end means the asset had no groups, including assets absent from the type
		// 4 blob.
		int end = groupID + 1 >= groupStarts.length ? groupIds.length : groupStarts[groupID + 1];
		if (end == start) {
			return null;
		} else {
			// 设置帧
			FrameData[] parts = new FrameData[end - start];
			short[] ids = new short[parts.length];
			// Scratch reused for every part: slots 0 and 1 first hold the region's mask and weight
			// values, slots 2 and 3 the stored offset, and afterwards the adjusted position.
			short[] sampleData = new short[4];

			for (int pi = start; pi < end; pi++) {
				int ptStart = segmentStarts[pi];
				int ptEnd = pi + 1 >= segmentStarts.length ? segmentRefs.length : segmentStarts[pi + 1];
				int ptLen = ptEnd - ptStart;
				// Sized for every part of the group; skipped parts leave the tail unused, which is
				// trimmed after the loop.
				short[] tempX = new short[ptLen];
				byte[] effects = new byte[ptLen];
				short[] tempY = new short[ptLen];
				short[] tempZ = new short[ptLen];
				int partIndex = 0;
				for (; ptStart < ptEnd; ptStart++) {
					// The part's region kind picks an entry of partLinks, which picks a byte of
					// indices used as the row into that region's tables.
					TileInfo part = regions[segmentRefs[ptStart]];
					byte effectTile = sampleIndex[ptStart];
					if (effectTile < 0)
						continue;
					byte sampleCol = partLinks[part.kind];
					if (sampleCol < 0)
						continue;
					int paletteIndex = indices[sampleCol];
					// A row past the end falls back to the last row, e.g. row 5 of a 3-row table
					// reads row 2.
					if (paletteIndex >= part.rangeTable.length)
						paletteIndex = part.rangeTable.length - 1;
					short tile = part.rangeTable[paletteIndex][effectTile];
					if (tile < 0)
						continue;
					tempX[partIndex] = tile;
					effects[partIndex] = modes[ptStart];
					partIndex++;
					if (paletteIndex >= part.rangeTable.length)
						paletteIndex = part.rangeTable.length - 1;
					sampleData[0] = part.maskTable[paletteIndex][effectTile];
					if (paletteIndex >= part.rangeTable.length)
						paletteIndex = part.rangeTable.length - 1;
					sampleData[1] = part.weightTable[paletteIndex][effectTile];
					sampleData[2] = offsetsX[ptStart];
					sampleData[3] = offsetsY[ptStart];
					int tileW = indexer.slotFor(tile), tileH = indexer.countFor(tile);
					// 按变换方式修正偏移
					switch (effects[partIndex - 1]) {
					case 4:
						sampleData[2] -= sampleData[1];
						sampleData[3] -= sampleData[0];
						break;
					case 5:
						sampleData[2] -= tileH - sampleData[1];
						sampleData[3] -= sampleData[0];
						break;
					case 6:
						sampleData[2] -= sampleData[1];
						sampleData[3] -= tileW - sampleData[0];
						break;
					case 7:
						sampleData[2] -= tileH - sampleData[1];
						sampleData[3] -= tileW - sampleData[0];
						break;
					case 1:
						sampleData[2] -= sampleData[0];
						sampleData[3] -= tileH - sampleData[1];
						break;
					case 2:
						sampleData[2] -= tileW - sampleData[0];
						sampleData[3] -= sampleData[1];
						break;
					case 3:
						sampleData[2] -= tileW - sampleData[0];
						sampleData[3] -= tileH - sampleData[1];
						break;
					case 0:
						sampleData[2] -= sampleData[0];
						sampleData[3] -= sampleData[1];
						break;
					default:
						break;
					}
					// Slots 2 and 3 now hold the final x and y, stored beside the tile and mode at
					// the same kept index.
					sampleData[0] = sampleData[2];
					sampleData[1] = sampleData[3];
					tempY[partIndex - 1] = sampleData[0];
					tempZ[partIndex - 1] = sampleData[1];
				}
				ids[pi - start] = groupIds[pi];
				// When no part was skipped the arrays are used as they are; otherwise each is
				// copied down to the kept count so all four lengths match.
				if (partIndex == ptLen)
					parts[pi - start] = new FrameData(tempX, tempY, tempZ, effects);
				else {
					short[] tempX2 = new short[partIndex];
					System.arraycopy(tempX, 0, tempX2, 0, partIndex);
					byte[] effects2 = new byte[partIndex];
					System.arraycopy(effects, 0, effects2, 0, partIndex);
					short[] tempY2 = new short[partIndex];
					System.arraycopy(tempY, 0, tempY2, 0, partIndex);
					short[] tempZ2 = new short[partIndex];
					System.arraycopy(tempZ, 0, tempZ2, 0, partIndex);
					parts[pi - start] = new FrameData(tempX2, tempY2, tempZ2, effects2);
				}
			}
			MultiFrameSequence seq = new MultiFrameSequence(groupID, ids, parts);
			// Bounds start at the opposite extremes so the first tile sets them.
			seq.left = Short.MAX_VALUE;
			seq.right = Short.MIN_VALUE;
			seq.top = Short.MAX_VALUE;
			seq.bottom = Short.MIN_VALUE;
			for (int pi = 0; pi < seq.partCount(); pi++) {
				FrameData part = seq.getPart(pi);
				for (int tileIndex = 0; tileIndex < part.offsetsX.length; tileIndex++) {
					// The second value is compared against left and right, the third against top
					// and bottom.
					short tile = part.offsetsX[tileIndex], partY = part.offsetsY[tileIndex], partX = part.sizes[tileIndex];
					if (seq.left > partY)
						seq.left = partY;
					if (seq.top > partX)
						seq.top = partX;
					short tileW = (short) indexer.slotFor(tile), tileH = (short) indexer.countFor(tile);
					byte effect = part.flags[tileIndex];
					// Modes 4 to 7 swap width and height, matching the axis swap in the offset
					// switch.
					if (effect == 4 || effect == 7 || effect == 6 || effect == 5) {
						short tempS = tileW;
						tileW = tileH;
						tileH = tempS;
					}
					if (seq.right < partY + tileW)
						seq.right = (short) (partY + tileW);
					if (seq.bottom < partX + tileH)
						seq.bottom = (short) (partX + tileH);
				}
			}
			// Widens the box to cover at least -12 to 12 horizontally and down to 6; top is not
			// adjusted.
			if (seq.left > -12)
				seq.left = -12;
			if (seq.right < 12)
				seq.right = 12;
			if (seq.bottom < 6)
				seq.bottom = 6;
			return seq;
		}
	}

	@Override
	public final IndexMap indexAt(int tableID) {
		return frames[tableID];
	}

	@Override
	public final short valueAt(int tableID, int sampleID) {
		// Table offset plus sampleID modulo 1000, e.g. offset 5 and sample 1003 give index 8; an
		// index outside values returns 0, which also covers a negative remainder.
		int index = valueOffsets[tableID] + sampleID % blockSize;
		return index < 0 || index >= values.length ? 0 : values[index];
	}

	/**
	 * 读取数据，并根据此资源的数据类型，分别设置不同的类变量
	 *
	 * @param rawData
	 *            资源二进制数据
	 */
	public final void parse(byte[] rawData) {
		if (rawData == null)
			return;
		int cursor = 0;
		// Header: one type byte, a short entry count, then one short byte-length per entry; a zero
		// length means the entry is absent and takes no bytes.
		byte type = rawData[cursor];
		cursor += 1;
		short assetCount = readShort(rawData, cursor);
		cursor += 2;
		short[] infoTable = new short[assetCount];
		for (int tableID = 0; tableID < assetCount; tableID++) {
			infoTable[tableID] = readShort(rawData, cursor);
			cursor += 2;
		}
		switch (type) {
		case 2:
			// 无需处理
			break;
		case 5: {
			frames = new IndexMap[assetCount];
			for (int tableID = 0; tableID < frames.length; tableID++) {
				// 如果数据存在
				if (infoTable[tableID] != 0) {
					int entryStart = cursor;
					frames[tableID] = new IndexMap();
					// Entry layout: ready flag byte, a size count byte and that many bytes, a
					// short length, then that many shorts.
					frames[tableID].ready = rawData[cursor++] != 0;
					frames[tableID].sizes = new byte[rawData[cursor++]];
					System.arraycopy(rawData, cursor, frames[tableID].sizes, 0, frames[tableID].sizes.length);
					cursor += frames[tableID].sizes.length;

					short length = readShort(rawData, cursor);
					cursor += 2;
					short[] values = new short[length];
					short[] nums = new short[values.length];
					short numscount = 0;
					// 合并连续相同的值，记录各值的重复次数
					if (length > 0) {
						values[0] = readShort(rawData, cursor);
						cursor += 2;
						short n = 1;
						for (int i = 1; i < length; i++) {
							short data = readShort(rawData, cursor);
							cursor += 2;
							if (data == values[numscount])
								n += 1;
							else {
								nums[numscount++] = n;
								values[numscount] = data;
								n = 1;
							}
						}
						nums[numscount++] = n;
					}
					frames[tableID].values = new short[numscount];
					System.arraycopy(values, 0, frames[tableID].values, 0, frames[tableID].values.length);
					frames[tableID].starts = new short[frames[tableID].values.length];
					for (int i = 1; i < frames[tableID].starts.length; i++) {
						frames[tableID].starts[i] = (short) (frames[tableID].starts[i - 1] + nums[i - 1]);
					}
					// Jumps to the entry's declared end, so the next entry is read at the right
					// place whatever this one held.
					cursor = entryStart + infoTable[tableID];
				}
			}
			break;
		}
		case 6: {
			outlines = new FrameSequence[assetCount];
			for (short tableID = 0; tableID < outlines.length; tableID++) {
				// 如果数据存在
				if (infoTable[tableID] != 0) {
					// Only entries whose first byte is 1 are read now; the cursor still advances
					// past the others.
					if (rawData[cursor] == 1)
						outlines[tableID] = FrameSequence.read(tableID, rawData, cursor);
					cursor += infoTable[tableID];
				}
			}
			break;
		}
		case 4: {
			// 先统计分组总数与部件总数
			int partTotal = 0;
			short groupTotal = 0;
			int scan = cursor;
			for (int tableID = 0; tableID < assetCount; tableID++) {
				// 如果数据存在
				if (infoTable[tableID] != 0) {
					byte groupCount = rawData[scan];
					groupTotal += groupCount;
					// Skips the count byte and the two-byte group ids to reach the part counts.
					scan += 1 + groupCount * 2;
					int partCount = 0;
					for (int j = 0; j < groupCount; j++) {
						byte n = rawData[scan];
						partCount += n;
						partTotal += n;
						scan++;
					}
					scan += partCount * 7;
				}
			}
			// 读取各个部件
			groupStarts = new short[assetCount];
			groupIds = new short[groupTotal];
			segmentStarts = new int[groupTotal];
			segmentRefs = new byte[partTotal];
			sampleIndex = new byte[partTotal];
			offsetsX = new short[partTotal];
			offsetsY = new short[partTotal];
			modes = new byte[partTotal];
			int partIndex = 0;
			short id = 0;
			for (int tableID = 0; tableID < assetCount;) {
				// Set for absent assets too, giving them an empty group range.
				groupStarts[tableID] = id;
				// 如果数据存在
				if (infoTable[tableID] != 0) {
					byte groupCount = rawData[cursor++];
					for (int j = 0; j < groupCount; j++) {
						groupIds[id + j] = readShort(rawData, cursor);
						cursor += 2;
					}
					int partEnd = partIndex;
					for (int j = 0; j < groupCount; j++) {
						segmentStarts[id + j] = partEnd;
						partEnd += rawData[cursor];
						cursor += 1;
					}
					// partIndex runs across all assets, so part ranges of later assets follow
					// earlier ones.
					for (; partIndex < partEnd; partIndex++) {
						segmentRefs[partIndex] = rawData[cursor++];
						sampleIndex[partIndex] = rawData[cursor++];
						offsetsX[partIndex] = readShort(rawData, cursor);
						cursor += 2;
						offsetsY[partIndex] = readShort(rawData, cursor);
						cursor += 2;
						modes[partIndex] = rawData[cursor++];
					}
					id += groupCount;
				}
				tableID++;
			}
			break;
		}
		case 3: {
			regions = new TileInfo[assetCount];
			for (int tableID = 0; tableID < regions.length; tableID++) {
				// 如果数据存在
				if (infoTable[tableID] != 0) {
					int entryStart = cursor;
					regions[tableID] = new TileInfo();
					TileInfo data = regions[tableID];
					// Entry layout: kind byte, row and column count bytes, then per cell a short
					// range value, a mask byte and a weight byte.
					data.kind = rawData[cursor++];
					byte rows = rawData[cursor++];
					byte cols = rawData[cursor++];
					data.rangeTable = new short[rows][cols];
					data.maskTable = new byte[rows][cols];
					data.weightTable = new byte[rows][cols];
					for (int x = 0; x < rows; x++) {
						for (int y = 0; y < cols; y++) {
							data.rangeTable[x][y] = readShort(rawData, cursor);
							cursor += 2;
							data.maskTable[x][y] = rawData[cursor++];
							data.weightTable[x][y] = rawData[cursor++];
						}
					}
					cursor = entryStart + infoTable[tableID];
				}
			}
			break;
		}
		case 7: {
			// 先统计数值总数
			short valueTotal = 0;
			int scan = cursor;
			for (int tableID = 0; tableID < assetCount; tableID++)
				if (infoTable[tableID] != 0) {
					// A flag byte of 0 means six delta shorts (12 bytes) follow.
					if (rawData[scan++] == 0)
						scan += 12;
					byte count = rawData[scan++];
					valueTotal += count;
					scan += count * 2;
				}
			valueOffsets = new short[assetCount];
			// Six deltas per asset; assets without them keep zeros.
			deltaTable = new short[assetCount * 6];
			values = new short[valueTotal];
			short valueIndex = 0;
			for (int tableID = 0; tableID < assetCount; tableID++) {
				// Recorded before the entry, so an absent asset gets the same offset as the next
				// one and an empty range.
				valueOffsets[tableID] = valueIndex;
				if (infoTable[tableID] != 0) {
					if (rawData[cursor++] == 0) {
						for (int i = 0; i < 6; i++) {
							deltaTable[tableID * 6 + i] = readShort(rawData, cursor);
							cursor += 2;
						}
					}
					byte count = rawData[cursor++];
					for (int j = 0; j < count; j++) {
						values[valueIndex + j] = readShort(rawData, cursor);
						cursor += 2;
					}
					valueIndex += count;
				}
			}
			break;
		}
		default:
			throw new IllegalArgumentException("未定义的资源类型标示！");
		}
	}

	/**
	 * 修改轮廓列表
	 */
	public final void updateOutlines(byte[] rawData, BitSet cur, boolean preload) {
		// Starts at 1 to step over the type byte, which is not checked here.
		int cursor = 1;
		// 资源个数
		short assetCount = readShort(rawData, cursor);
		cursor += 2;
		// 各资源数据的长度
		short[] infoTable = new short[assetCount];
		for (short tableID = 0; tableID < infoTable.length; tableID++) {
			infoTable[tableID] = readShort(rawData, cursor);
			cursor += 2;
		}
		for (short groupID = 0; groupID < assetCount; groupID++) {
			// 存在数据时
			if (infoTable[groupID] > 0) {
				// Set bits load a missing outline. Otherwise the first byte decides: 1 keeps what
				// is loaded, 2 loads when preload is true and drops otherwise, and any other value
				// drops.
				if (cur.get(groupID)) {
					if (outlines[groupID] == null)
						outlines[groupID] = FrameSequence.read(groupID, rawData, cursor);
				} else {
					switch (rawData[cursor]) {
					case 1:
						break;
					case 2:
						if (preload) {
							if (outlines[groupID] == null)
								outlines[groupID] = FrameSequence.read(groupID, rawData, cursor);
							break;
						}
						outlines[groupID] = null;
						break;
					default:
						outlines[groupID] = null;
						break;
					}
				}
				cursor += infoTable[groupID];
			}
		}
	}

	@Override
	public final FrameSequence frameAt(int id) {
		// IDs outside the array give null rather than an exception.
		return id < 0 || id >= outlines.length ? null : outlines[id];
	}

	@Override
	public final short cellAt(int col, int row) {
		// Six deltas per column, so row is expected in 0 to 5; col 2, row 3 reads index 15.
		return deltaTable[col * 6 + row];
	}

}
