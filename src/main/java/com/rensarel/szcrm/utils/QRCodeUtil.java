package com.rensarel.szcrm.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.rensarel.szcrm.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 二维码生成（QR Code，字节模式）。没有 logo 时用 L 级纠错，有 logo 时用 H 级以便 logo 遮住中间仍可识别；
 * 版本（1–40）按内容长度自动选最小的，掩码按罚分规则选。
 */
public class QRCodeUtil {

    // 每块纠错码字数、块数，下标为版本号，0 不用
    private static final int[] ECC_L = {0, 7, 10, 15, 20, 26, 18, 20, 24, 30, 18, 20, 24, 26, 30, 22, 24, 28, 30, 28, 28, 28, 28, 30, 30, 26, 28, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};
    private static final int[] BLOCKS_L = {0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 4, 4, 4, 4, 4, 6, 6, 6, 6, 7, 8, 8, 9, 9, 10, 12, 12, 12, 13, 14, 15, 16, 17, 18, 19, 19, 20, 21, 22, 24, 25};
    private static final int[] ECC_H = {0, 17, 28, 22, 16, 22, 28, 26, 26, 24, 28, 24, 28, 22, 24, 24, 30, 28, 28, 26, 28, 30, 24, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};
    private static final int[] BLOCKS_H = {0, 1, 1, 2, 4, 4, 4, 5, 6, 8, 8, 11, 11, 16, 16, 18, 16, 19, 21, 25, 25, 25, 34, 30, 32, 35, 37, 40, 42, 45, 48, 51, 54, 57, 60, 63, 66, 70, 74, 77, 81};

    private int size;
    private boolean[][] modules, function;

    /**
     * 生成二维码图片
     *
     * @param content  内容
     * @param width    图片宽（px）
     * @param height   图片高（px）
     * @param logo     中间的 logo，可为 null
     * @param filePath 图片另存到应用缓存目录下的这个路径（JPEG），为空时不保存
     * @return 二维码图片，内容为空或太长时为 null
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) return null;
        QRCodeUtil qr = new QRCodeUtil();
        if (!qr.encode(content.getBytes(StandardCharsets.UTF_8), logo != null)) return null;
        int cell = Math.max(1, Math.min(width, height) / (qr.size + 8));
        int left = (width - cell * qr.size) / 2, top = (height - cell * qr.size) / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int mx = x < left ? -1 : (x - left) / cell, my = y < top ? -1 : (y - top) / cell;
                boolean dark = mx >= 0 && my >= 0 && mx < qr.size && my < qr.size && qr.modules[my][mx];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            int s = Math.min(width, height) / 5;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect((width - s) / 2, (height - s) / 2, (width + s) / 2, (height + s) / 2), null);
        }
        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(BaseApplication.getInstance().getCacheDir(), filePath);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private boolean encode(byte[] data, boolean high) {
        int[] eccTable = high ? ECC_H : ECC_L, blockTable = high ? BLOCKS_H : BLOCKS_L;
        int ver = 1, dataLen;
        while (true) {
            dataLen = rawModules(ver) / 8 - eccTable[ver] * blockTable[ver];
            if (4 + (ver < 10 ? 8 : 16) + data.length * 8 <= dataLen * 8) break;
            if (++ver > 40) return false;
        }
        // 数据位流：模式 0100、长度、内容、结束符，补齐到字节后用 0xEC/0x11 填充
        int[] codewords = new int[dataLen];
        int bitLen = 0;
        bitLen = put(codewords, bitLen, 4, 4);
        bitLen = put(codewords, bitLen, data.length, ver < 10 ? 8 : 16);
        for (byte b : data) bitLen = put(codewords, bitLen, b & 0xff, 8);
        bitLen = put(codewords, bitLen, 0, Math.min(4, dataLen * 8 - bitLen));
        for (int i = (bitLen + 7) / 8, pad = 0xEC; i < dataLen; i++, pad ^= 0xEC ^ 0x11) codewords[i] = pad;
        int[] all = interleave(codewords, ver, eccTable[ver], blockTable[ver]);

        size = ver * 4 + 17;
        modules = new boolean[size][size];
        function = new boolean[size][size];
        drawFunctionPatterns(ver);
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < size; vert++)
                for (int j = 0; j < 2; j++) {
                    int x = right - j, y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (!function[y][x] && i < all.length * 8) {
                        modules[y][x] = ((all[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
        }
        boolean[][] base = modules;
        int bestMask = 0, bestPenalty = Integer.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            modules = copy(base);
            applyMask(mask, high);
            int p = penalty();
            if (p < bestPenalty) {
                bestPenalty = p;
                bestMask = mask;
            }
        }
        modules = base;
        applyMask(bestMask, high);
        return true;
    }

    private static int put(int[] codewords, int bitLen, int value, int bits) {
        for (int i = bits - 1; i >= 0; i--, bitLen++)
            if (((value >>> i) & 1) != 0) codewords[bitLen >>> 3] |= 0x80 >>> (bitLen & 7);
        return bitLen;
    }

    private static int rawModules(int ver) {
        int result = (16 * ver + 128) * ver + 64;
        if (ver >= 2) {
            int align = ver / 7 + 2;
            result -= (25 * align - 10) * align - 55;
            if (ver >= 7) result -= 36;
        }
        return result;
    }

    /** 分块、计算 Reed-Solomon 纠错码并交织 */
    private static int[] interleave(int[] data, int ver, int eccLen, int numBlocks) {
        int total = rawModules(ver) / 8, shortBlocks = numBlocks - total % numBlocks, shortLen = total / numBlocks;
        int[][] blocks = new int[numBlocks][], eccs = new int[numBlocks][];
        int[] divisor = rsDivisor(eccLen);
        for (int b = 0, k = 0; b < numBlocks; b++) {
            int len = shortLen - eccLen + (b < shortBlocks ? 0 : 1);
            blocks[b] = java.util.Arrays.copyOfRange(data, k, k + len);
            k += len;
            eccs[b] = rsRemainder(blocks[b], divisor);
        }
        int[] result = new int[total];
        int n = 0;
        for (int i = 0; i <= shortLen - eccLen; i++)
            for (int[] block : blocks) if (i < block.length) result[n++] = block[i];
        for (int i = 0; i < eccLen; i++)
            for (int[] ecc : eccs) result[n++] = ecc[i];
        return result;
    }

    private static int[] rsDivisor(int degree) {
        int[] result = new int[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = gfMul(result[j], root);
                if (j + 1 < degree) result[j] ^= result[j + 1];
            }
            root = gfMul(root, 2);
        }
        return result;
    }

    private static int[] rsRemainder(int[] data, int[] divisor) {
        int[] result = new int[divisor.length];
        for (int b : data) {
            int factor = b ^ result[0];
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) result[i] ^= gfMul(divisor[i], factor);
        }
        return result;
    }

    private static int gfMul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private void set(int x, int y, boolean dark) {
        modules[y][x] = dark;
        function[y][x] = true;
    }

    private void drawFunctionPatterns(int ver) {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] f : finders)
            for (int dy = -4; dy <= 4; dy++)
                for (int dx = -4; dx <= 4; dx++) {
                    int d = Math.max(Math.abs(dx), Math.abs(dy)), x = f[0] + dx, y = f[1] + dy;
                    if (x >= 0 && x < size && y >= 0 && y < size) set(x, y, d != 2 && d != 4);
                }
        if (ver >= 2) {
            int num = ver / 7 + 2, step = ver == 32 ? 26 : (ver * 4 + num * 2 + 1) / (num * 2 - 2) * 2;
            int[] pos = new int[num];
            pos[0] = 6;
            for (int i = num - 1, p = size - 7; i >= 1; i--, p -= step) pos[i] = p;
            for (int i = 0; i < num; i++)
                for (int j = 0; j < num; j++) {
                    if (i == 0 && j == 0 || i == 0 && j == num - 1 || i == num - 1 && j == 0) continue;
                    for (int dy = -2; dy <= 2; dy++)
                        for (int dx = -2; dx <= 2; dx++)
                            set(pos[i] + dx, pos[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
        }
        drawFormatBits(0, false);
        if (ver >= 7) {
            int rem = ver;
            for (int i = 0; i < 12; i++) rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            int bits = ver << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                int a = size - 11 + i % 3, b = i / 3;
                set(a, b, bit);
                set(b, a, bit);
            }
        }
    }

    private void drawFormatBits(int mask, boolean high) {
        int data = (high ? 2 : 1) << 3 | mask, rem = data;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) set(8, i, bit(bits, i));
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) set(14 - i, 8, bit(bits, i));
        for (int i = 0; i < 8; i++) set(size - 1 - i, 8, bit(bits, i));
        for (int i = 8; i < 15; i++) set(8, size - 15 + i, bit(bits, i));
        set(8, size - 8, true);
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    private void applyMask(int mask, boolean high) {
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                if (function[y][x]) continue;
                boolean invert;
                switch (mask) {
                    case 0: invert = (x + y) % 2 == 0; break;
                    case 1: invert = y % 2 == 0; break;
                    case 2: invert = x % 3 == 0; break;
                    case 3: invert = (x + y) % 3 == 0; break;
                    case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                    case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                    case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                    default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                }
                modules[y][x] ^= invert;
            }
        drawFormatBits(mask, high);
    }

    /** 罚分：同色连续 5 个以上、2×2 同色块、深浅比例失衡 */
    private int penalty() {
        int result = 0, dark = 0;
        for (int a = 0; a < size; a++)
            for (int dir = 0; dir < 2; dir++) {
                int run = 0;
                for (int b = 0; b < size; b++) {
                    boolean cur = dir == 0 ? modules[a][b] : modules[b][a];
                    boolean prev = b > 0 && (dir == 0 ? modules[a][b - 1] : modules[b - 1][a]);
                    run = b > 0 && cur == prev ? run + 1 : 1;
                    if (run == 5) result += 3;
                    else if (run > 5) result++;
                }
            }
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                if (modules[y][x]) dark++;
                if (x + 1 < size && y + 1 < size && modules[y][x] == modules[y][x + 1]
                        && modules[y][x] == modules[y + 1][x] && modules[y][x] == modules[y + 1][x + 1]) result += 3;
            }
        int total = size * size;
        return result + Math.abs(dark * 20 - total * 10) / total * 10;
    }

    private static boolean[][] copy(boolean[][] src) {
        boolean[][] dst = new boolean[src.length][];
        for (int i = 0; i < src.length; i++) dst[i] = src[i].clone();
        return dst;
    }
}
