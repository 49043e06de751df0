/*
 * Integer trigonometry on whole degrees from lookup tables in which 1024 stands for 1, plus
 * helpers for square root, distance, point-in-rectangle tests, string splitting and random
 * numbers. sin reads sinTable directly; cos, tanInverse and atan2 read tables that initTables()
 * builds, so it must run first. sinMul and cosMul scale a length by the table value and shift down
 * by 10 bits.
 */
package app.ui;
import angel.chip.njonline.Graphics;
import game.core.Button;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;

import java.util.Random;

public class Trig {

	/**
	 * Folds each quadrant onto the 0..90 table: 150 reads index 30, 200 reads minus index 20, and
	 * 300 reads minus index 60.
	 */
	public static final int sin (int i) {
		int j = normalizeAngle(i);
		int ret;

		if (j >= 0 && j < 90) {
			ret = sinTable[j];
		}
		else if (j >= 90 && j < 180) {
			ret = sinTable[(180 - j)];
		}
		else if (j >= 180 && j < 270) {
			ret = -sinTable[j - 180];
		}
		else {
			ret = -sinTable[360 - j];
		}
		return ret;
	}

	/**
	 * Angle 0..359 of the vector (i, j). The ratio |j / i| times 1024 is looked up as a
	 * first-quadrant angle, then mirrored by the signs: (-5, 5) gives 1024, then 45, then 180 - 45
	 * = 135. With i at 0 the result is 90 for positive j and 270 otherwise, zero included.
	 */
	public static final int atan2 (int i, int j) {
		int ret;
		if (i != 0) {
			ret = tanInverse(Math.abs((j << 10) / i));
			if (j >= 0 && i < 0) {
				ret = 180 - ret;
			}
			if (j < 0 && i < 0) {
				ret += 180;
			}
			if (j < 0 && i >= 0) {
				ret = (360 - ret) % 360;
			}
		}
		else {
			if (j > 0) {
				ret = 90;
			}
			else {
				ret = 270;
			}
		}
		return ret;
	}

	/**
	 * Newton steps until the estimate stops decreasing. n = 10 goes 5, 3. Returns 0 for n <= 0.
	 */
	public static int sqrt (int n) {
		int i = 0;

		if (n > 0) {
			for (i = (n + 1) / 2; ; ) {
				int j = (i + n / i) / 2;
				if (j >= i) {
					break;
				}
				else {
					i = j;
				}
			}
		}

		return i;
	}

	public static int distance (int vX, int vY, int pX, int pY) {
		int r = (((vX - pX) * (vX - pX)) + ((vY - pY) * (vY - pY)));
		return sqrt(r);
	}

	/**
	 * Builds cosTable by reading sinTable backwards, and tanTable as sin / cos times 1024; at 90
	 * degrees cos is 0, so the tangent is stored as Integer.MAX_VALUE.
	 */
	public static void initTables () {
		cosTable = new short[91];
		tanTable = new int[91];
		for (int i = 0; i <= 90; i++) {
			cosTable[i] = sinTable[90 - i];

			if (cosTable[i] == 0) {
				tanTable[i] = Integer.MAX_VALUE;
			}
			else {
				tanTable[i] = (sinTable[i] << 10) / cosTable[i];
			}
		}
	}

	/**
	 * Resets the translation to the origin and the clip to the whole screen; it paints nothing.
	 */
	public static void fillScreen (Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
	}

	public static void log (String s) {
		System.out.println(s);
	}

	/**
	 * Both edges are inclusive, so the area spans rWidth + 1 by rHeight + 1 pixels.
	 */
	public static boolean contains (int rX, int rY, int rWidth, int rHeight, int pX, int pY) {
		return pX >= rX && pX <= (rX + rWidth)
				&& pY >= rY && pY <= (rY + rHeight);
	}

	/**
	 * Call with index 0. Each level splits off one piece and recurses, and the deepest level sizes
	 * the array: split("a,b,c", ",", 0) yields {"a", "b", "c"}, and a trailing delimiter adds an
	 * empty last piece.
	 */
	public static String[] split (String str, String delimiter, int index) {
		String ret[];
		int pos = str.indexOf(delimiter);
		if (pos >= 0) {
			ret = split(str.substring(pos + delimiter.length()), delimiter, index + 1);
		}
		else {
			ret = new String[index + 1];
			pos = str.length();
		}
		ret[index] = str.substring(0, pos);
		return ret;
	}

	/**
	 * Same folding as sin but on cosTable, so initTables() must have run; 120 reads minus index
	 * 60.
	 */
	public static final int cos (int deg) {
		int angle = normalizeAngle(deg);
		int result;

		if (angle >= 0 && angle < 90) {
			result = cosTable[angle];
		}
		else if (angle >= 90 && angle < 180) {
			result = -cosTable[180 - angle];
		}
		else if (angle >= 180 && angle < 270) {
			result = -cosTable[angle - 180];
		}
		else {
			result = cosTable[360 - angle];
		}
		return result;
	}

	/**
	 * cosMul(60, 100) reads 512 and gives 512 * 100 >> 10 = 50.
	 */
	public static int cosMul (int deg, int mul) {
		return cos(normalizeAngle(deg)) * mul >> 10;
	}

	/**
	 * Smallest angle whose tangent reaches the value; anything above tanTable[89] returns 90
	 * through the MAX_VALUE entry.
	 */
	public static final int tanInverse (int tangent) {
		int result = 0;
		for (int i = 0; i <= 90; i++) {
			if (tanTable[i] >= tangent) {
				result = i;
				break;
			}
		}
		return result;
	}

	public static int sinMul (int deg, int mul) {
		return sin(normalizeAngle(deg)) * mul >> 10;
	}

	/**
	 * Adds or subtracts 360 once, so only inputs from -360 to 719 land in 0..359.
	 */
	public static final int normalizeAngle (int angle) {
		if (angle >= 360) {
			angle -= 360;
		}
		if (angle < 0) {
			angle += 360;
		}
		return angle;
	}

	public static int abs (int n) {
		return (n <= 0) ? -n : n;
	}

	public static int randomInt (int i) {
		return random.nextInt(i);
	}

	/**
	 * Uniform from i inclusive to j exclusive; Random.nextInt throws if j <= i.
	 */
	public static int randomRange (int i, int j) {
		return random.nextInt(j - i) + i;
	}

	private static short[] cosTable;
	private static int[] tanTable;
	private static short sinTable[] = {0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230,
			248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465,
			481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672,
			685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839,
			849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956,
			962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016,
			1018, 1020, 1022, 1023, 1023, 1024, 1024};

	public static Random random = new Random();
}
