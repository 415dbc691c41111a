/*
 * Holds one CodeBlock per column and expands the blocks into a byte matrix. interleave gives each
 * block a run of consecutive output rows, stored bottom-up, with every cell repeated across the
 * row. getCurrentBlock returns the block picked by currentBlock, which starts at -1, so it must be
 * set before the call or the array index fails.
 */
package codec;

import java.lang.reflect.Array;

public final class BlockInterleaver {
    public final CodeBlock[] blocks;
    public final int columns;
    public final int rowSize;
    public int currentBlock;

    public BlockInterleaver(int columns, int ecLevel) {
        this.blocks = new CodeBlock[columns];

        int i = 0;
        for (int length = this.blocks.length; i < length; ++i) {
            // Every block gets the same constructor argument, for example 17 * (2 + 4) + 1 = 103
            // when ecLevel is 2.
            this.blocks[i] = new CodeBlock(17 * (ecLevel + 4) + 1);
        }
        this.rowSize = 17 * ecLevel;
        this.columns = columns;
        this.currentBlock = -1;
    }

    public final byte[][] interleave(int baseColumnSize, int rows) {
        byte[][] intermediate = (byte[][]) Array.newInstance(byte.class, this.columns * rows, this.rowSize * baseColumnSize);
        int interleaveParallels = this.columns * rows;

        int r = 0;
        for (int interLevel = 0; interLevel < interleaveParallels; ++interLevel) {
            // Rows are stored in reverse order.
            r = interleaveParallels - interLevel - 1;
            // Integer division gives each block `rows` consecutive levels; with 2 columns and 3
            // rows, levels 0 to 2 use block 0 and land in rows 5 to 3, and levels 3 to 5 use block
            // 1 in rows 2 to 0.
            CodeBlock block = this.blocks[interLevel / rows];
            byte[] oneRow = new byte[baseColumnSize * block.cells.length];

            for (int i = 0; i < oneRow.length; ++i) {
                // Each cell is repeated baseColumnSize times, so cells [a, b] with baseColumnSize
                // 2 become [a, a, b, b].
                oneRow[i] = block.cells[i / baseColumnSize];
            }

            intermediate[r] = oneRow;
        }

        return intermediate;
    }

    public final CodeBlock getCurrentBlock() {
        return this.blocks[this.currentBlock];
    }
}
