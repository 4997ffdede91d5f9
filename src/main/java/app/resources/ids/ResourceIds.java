/*
 * Holds fixed lookup data and no behaviour: int constants used as array positions, and int arrays
 * whose entries are read at those positions. A caller chooses both a constant and an array and
 * reads array[constant]. Nothing in the class links a particular constant to a particular array,
 * so that pairing is kept entirely by the calling code. All state is static and set once during
 * class initialization, so callers need no particular order of calls. Equal contents in two
 * arrays, or equal values in two constants, do not tie those members together in any way.
 */
package app.resources.ids;

// Styleable attribute id arrays and the indices of attributes within them.
public final class ResourceIds {

	/**
	 * Each int field here is static final with a literal initializer, so Java treats it as a
	 * compile-time constant and copies its value into every class that reads it. A changed number
	 * reaches those callers only after they are recompiled too. The value 23 is a valid position
	 * only in an array of 24 or more entries. For example, styleableAttrsA with 29 entries accepts
	 * it, while styleableAttrsJ3 with exactly 23 entries stops at position 22 and would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	final public static int indexA0 = 23;
	/**
	 * Positions count from 0, so 4 is the fifth entry. In the five-entry styleableAttrsS2 that is
	 * the last element, and any array of four or fewer entries rejects it.
	 */
	final public static int indexA2 = 4;
	final public static int indexA3 = 2;
	/**
	 * Stands apart from the other uppercase constants ending in 4. E4 to L4 run from 0 to 7 and V4
	 * to Z4 from 0 to 4, while A4 sits at 10 and so needs an array of at least 11 entries.
	 */
	final public static int indexA4 = 10;
	final public static int indexA5 = 4;
	/**
	 * Continues the lowercase suffix-6 run, which climbs by one from indexLowerA6=14 to
	 * indexLowerZ6=39. A6 through M6 then go from 40 to 52, so together the two groups cover 14 to
	 * 52 with no gap.
	 */
	final public static int indexA6 = 40;
	/**
	 * The constants ending in 0 rise across both cases. Lowercase d0 to z0 give 0 to 22, and A0
	 * onward carry on from 23, so B0 lands on 24.
	 */
	final public static int indexB0 = 24;
	/**
	 * Shares the value 0 with indexP1, indexT1, indexV1, indexLowerC1, indexLowerF1 and
	 * indexLowerJ1. Position 0 exists in every non-empty array, so an equal value says nothing
	 * about which array a constant goes with.
	 */
	final public static int indexB1 = 0;
	final public static int indexB2 = 5;
	final public static int indexB5 = 5;
	final public static int indexB6 = 41;
	final public static int indexC0 = 25;
	final public static int indexC1 = 1;
	final public static int indexC2 = 6;
	/**
	 * With indexD3=1 and indexE3=2 this forms a short run starting at 0. indexH3 and indexY3 also
	 * hold 0, so equal values here do not mean the same entry is read.
	 */
	final public static int indexC3 = 0;
	final public static int indexC5 = 6;
	final public static int indexC6 = 42;
	/**
	 * Position 0 exists in every array of this class except styleableAttrsD, which has no entries.
	 * Reading position 0 from that array throws ArrayIndexOutOfBoundsException.
	 */
	final public static int indexD = 0;
	final public static int indexD0 = 26;
	final public static int indexD2 = 7;
	final public static int indexD3 = 1;
	final public static int indexD5 = 7;
	final public static int indexD6 = 43;
	final public static int indexE = 1;
	final public static int indexE0 = 27;
	final public static int indexE2 = 8;
	final public static int indexE3 = 2;
	final public static int indexE4 = 0;
	final public static int indexE5 = 8;
	final public static int indexE6 = 44;
	/**
	 * The unsuffixed uppercase constants D to J run from 0 to 6, and O to Z run from 0 to 11.
	 * Value 2 is the third entry, so it cannot be used with any of the many two-entry arrays here,
	 * such as styleableAttrsI or styleableAttrsU.
	 */
	final public static int indexF = 2;
	final public static int indexF0 = 28;
	final public static int indexF2 = 9;
	final public static int indexF4 = 1;
	final public static int indexF5 = 9;
	final public static int indexF6 = 45;
	final public static int indexG = 3;
	final public static int indexG0 = 29;
	final public static int indexG2 = 10;
	final public static int indexG4 = 2;
	final public static int indexG5 = 10;
	final public static int indexG6 = 46;
	/**
	 * Takes 4, the same value as indexS, indexA2, indexA5 and indexI4. Changing this number leaves
	 * the others at 4.
	 */
	final public static int indexH = 4;
	final public static int indexH0 = 30;
	final public static int indexH2 = 11;
	final public static int indexH3 = 0;
	final public static int indexH4 = 3;
	/**
	 * Breaks the one-step pattern that A5 to G5 follow from 4 to 10. H5 is 12 and I5 is 14, so no
	 * constant in that uppercase run equals 11 or 13. Anyone renumbering should not assume the run
	 * is contiguous.
	 */
	final public static int indexH5 = 12;
	final public static int indexH6 = 47;
	final public static int indexI = 5;
	final public static int indexI0 = 31;
	final public static int indexI2 = 12;
	final public static int indexI4 = 4;
	/**
	 * At 14 this needs an array of at least 15 entries. Several suffix-5 constants outside this
	 * run, such as indexLowerJ5, hold the same 14.
	 */
	final public static int indexI5 = 14;
	final public static int indexI6 = 48;
	final public static int indexJ = 6;
	final public static int indexJ0 = 32;
	final public static int indexJ2 = 13;
	final public static int indexJ4 = 5;
	final public static int indexJ6 = 49;
	final public static int indexK0 = 33;
	final public static int indexK2 = 14;
	final public static int indexK4 = 6;
	/**
	 * indexK5 and indexM5 are both 0, and indexN5 resumes at 1. Two names therefore give the same
	 * position, and editing one does not move the other.
	 */
	final public static int indexK5 = 0;
	final public static int indexK6 = 50;
	final public static int indexL0 = 34;
	final public static int indexL2 = 15;
	final public static int indexL4 = 7;
	final public static int indexL6 = 51;
	final public static int indexM0 = 35;
	final public static int indexM2 = 16;
	final public static int indexM5 = 0;
	final public static int indexM6 = 52;
	final public static int indexN0 = 36;
	/**
	 * Jumps from indexM2=16 to 19. No constant ending in 2 holds 17 or 18. Value 19 needs 20 or
	 * more entries; styleableAttrsI2 and styleableAttrsK2 have exactly 20, so 19 is their final
	 * slot.
	 */
	final public static int indexN2 = 19;
	final public static int indexN5 = 1;
	/**
	 * Follows indexM6=52 with a step of three, and no constant in the class holds 53 or 54. From
	 * here O6 to U6 climb by one up to 62.
	 */
	final public static int indexN6 = 55;
	final public static int indexO = 0;
	final public static int indexO0 = 37;
	final public static int indexO2 = 20;
	final public static int indexO5 = 2;
	final public static int indexO6 = 56;
	final public static int indexP = 1;
	/**
	 * Skips 38 after indexO0=37; no constant ending in 0 takes 38. The next ones, Q0=40 and R0=41,
	 * are the largest of the suffix-0 values.
	 */
	final public static int indexP0 = 39;
	final public static int indexP1 = 0;
	final public static int indexP5 = 3;
	final public static int indexP6 = 57;
	final public static int indexQ = 2;
	final public static int indexQ0 = 40;
	final public static int indexQ1 = 1;
	final public static int indexQ2 = 0;
	final public static int indexQ5 = 4;
	final public static int indexQ6 = 58;
	final public static int indexR = 3;
	/**
	 * The highest suffix-0 value. It needs 42 entries, which styleableAttrsLowerC0 has exactly, so
	 * there it would read the final element.
	 */
	final public static int indexR0 = 41;
	final public static int indexR2 = 1;
	final public static int indexR5 = 5;
	final public static int indexR6 = 59;
	final public static int indexS = 4;
	final public static int indexS2 = 2;
	final public static int indexS5 = 6;
	final public static int indexS6 = 60;
	final public static int indexT = 5;
	/**
	 * Has the same value as indexLowerD0. U0 through Z0 likewise repeat indexLowerE0 through
	 * indexLowerJ0 (1 to 6), so the suffix-0 names hold two overlapping sequences, not one
	 * distinct position per name.
	 */
	final public static int indexT0 = 0;
	final public static int indexT1 = 0;
	final public static int indexT5 = 7;
	final public static int indexT6 = 61;
	final public static int indexU = 6;
	final public static int indexU0 = 1;
	final public static int indexU2 = 1;
	final public static int indexU5 = 8;
	/**
	 * The largest index in the class. Only arrays with at least 63 entries accept it:
	 * styleableAttrsUpperB (125), styleableAttrsF1 (109), styleableAttrsG1 (90),
	 * styleableAttrsI1Upper (111), styleableAttrsM2 (67) and styleableAttrsL5 (63). In
	 * styleableAttrsL5, 62 is the last position.
	 */
	final public static int indexU6 = 62;
	final public static int indexV = 7;
	final public static int indexV0 = 2;
	final public static int indexV1 = 0;
	final public static int indexV2 = 2;
	final public static int indexV4 = 0;
	final public static int indexV5 = 9;
	final public static int indexW = 8;
	final public static int indexW0 = 3;
	final public static int indexW1 = 1;
	final public static int indexW2 = 3;
	final public static int indexW4 = 1;
	final public static int indexW5 = 10;
	/**
	 * W6, X6 and Y6 take 0, 1 and 2, and every other suffix-6 constant starts at 14. No constant
	 * ending in 6 lies between 3 and 13.
	 */
	final public static int indexW6 = 0;
	final public static int indexX = 9;
	final public static int indexX0 = 4;
	final public static int indexX2 = 4;
	final public static int indexX4 = 2;
	final public static int indexX5 = 11;
	final public static int indexX6 = 1;
	final public static int indexY = 10;
	final public static int indexY0 = 5;
	/**
	 * Steps from indexX2=4 straight to 6, followed by indexZ2=7. Value 5 is absent from this run,
	 * although indexB2 elsewhere holds 5.
	 */
	final public static int indexY2 = 6;
	final public static int indexY3 = 0;
	final public static int indexY4 = 3;
	final public static int indexY5 = 12;
	final public static int indexY6 = 2;
	/**
	 * At 11 this is the largest unsuffixed uppercase value. It requires an array of at least 12
	 * entries, such as the twelve-entry styleableAttrsD2, where it reads the last element.
	 */
	final public static int indexZ = 11;
	final public static int indexZ0 = 6;
	final public static int indexZ2 = 7;
	final public static int indexZ4 = 4;
	final public static int indexZ5 = 13;
	final public static int indexLowerA2 = 0;
	/**
	 * indexLowerA3=8 and indexLowerB3=9 repeat the values of indexLowerL3 and indexLowerM3, which
	 * end the lowercase d3 to m3 run from 0 to 9.
	 */
	final public static int indexLowerA3 = 8;
	final public static int indexLowerA5 = 5;
	/**
	 * Starts the lowercase suffix-6 run, which rises by one per letter up to indexLowerZ6=39. The
	 * uppercase A6 then takes over at 40.
	 */
	final public static int indexLowerA6 = 14;
	final public static int indexLowerB2 = 1;
	final public static int indexLowerB3 = 9;
	final public static int indexLowerB5 = 6;
	final public static int indexLowerB6 = 15;
	final public static int indexLowerC1 = 0;
	final public static int indexLowerC2 = 2;
	final public static int indexLowerC5 = 7;
	final public static int indexLowerC6 = 16;
	final public static int indexLowerD0 = 0;
	final public static int indexLowerD1 = 1;
	final public static int indexLowerD3 = 0;
	final public static int indexLowerD5 = 8;
	final public static int indexLowerD6 = 17;
	final public static int indexLowerE0 = 1;
	final public static int indexLowerE3 = 1;
	final public static int indexLowerE4 = 0;
	final public static int indexLowerE5 = 9;
	final public static int indexLowerE6 = 18;
	final public static int indexLowerF0 = 2;
	/**
	 * Lowercase suffix-1 constants restart at 0 more than once. C1 and D1 cover 0 to 1, F1 to H1
	 * cover 0 to 2, and J1 to Z1 cover 0 to 16.
	 */
	final public static int indexLowerF1 = 0;
	final public static int indexLowerF3 = 2;
	final public static int indexLowerF5 = 10;
	final public static int indexLowerF6 = 19;
	final public static int indexLowerG0 = 3;
	final public static int indexLowerG1 = 1;
	final public static int indexLowerG3 = 3;
	final public static int indexLowerG5 = 11;
	final public static int indexLowerG6 = 20;
	final public static int indexLowerH0 = 4;
	final public static int indexLowerH1 = 2;
	final public static int indexLowerH3 = 4;
	final public static int indexLowerH4 = 0;
	final public static int indexLowerH5 = 12;
	final public static int indexLowerH6 = 21;
	final public static int indexLowerI0 = 5;
	final public static int indexLowerI3 = 5;
	final public static int indexLowerI4 = 1;
	final public static int indexLowerI5 = 13;
	final public static int indexLowerI6 = 22;
	final public static int indexLowerJ0 = 6;
	final public static int indexLowerJ1 = 0;
	final public static int indexLowerJ3 = 6;
	final public static int indexLowerJ4 = 2;
	final public static int indexLowerJ5 = 14;
	final public static int indexLowerJ6 = 23;
	final public static int indexLowerK0 = 7;
	final public static int indexLowerK1 = 1;
	final public static int indexLowerK3 = 7;
	final public static int indexLowerK4 = 3;
	final public static int indexLowerK5 = 15;
	final public static int indexLowerK6 = 24;
	/**
	 * Lowercase unsuffixed constants L to S run from 0 to 7. V and W restart at 0 and 1.
	 */
	final public static int indexLowerL = 0;
	final public static int indexLowerL0 = 8;
	final public static int indexLowerL1 = 2;
	final public static int indexLowerL3 = 8;
	final public static int indexLowerL4 = 4;
	final public static int indexLowerL5 = 16;
	final public static int indexLowerL6 = 25;
	final public static int indexLowerM = 1;
	final public static int indexLowerM0 = 9;
	final public static int indexLowerM1 = 3;
	final public static int indexLowerM3 = 9;
	final public static int indexLowerM4 = 5;
	final public static int indexLowerM5 = 17;
	final public static int indexLowerM6 = 26;
	final public static int indexLowerN = 2;
	final public static int indexLowerN0 = 10;
	final public static int indexLowerN1 = 4;
	final public static int indexLowerN4 = 6;
	final public static int indexLowerN5 = 18;
	final public static int indexLowerN6 = 27;
	final public static int indexLowerO = 3;
	final public static int indexLowerO0 = 11;
	final public static int indexLowerO1 = 5;
	final public static int indexLowerO4 = 7;
	final public static int indexLowerO5 = 19;
	final public static int indexLowerO6 = 28;
	final public static int indexLowerP = 4;
	final public static int indexLowerP0 = 12;
	final public static int indexLowerP1 = 6;
	final public static int indexLowerP3 = 0;
	final public static int indexLowerP4 = 8;
	final public static int indexLowerP5 = 20;
	final public static int indexLowerP6 = 29;
	final public static int indexLowerQ = 5;
	final public static int indexLowerQ0 = 13;
	final public static int indexLowerQ1 = 7;
	final public static int indexLowerQ3 = 1;
	final public static int indexLowerQ4 = 9;
	final public static int indexLowerQ5 = 21;
	final public static int indexLowerQ6 = 30;
	final public static int indexLowerR = 6;
	final public static int indexLowerR0 = 14;
	final public static int indexLowerR1 = 8;
	final public static int indexLowerR5 = 22;
	final public static int indexLowerR6 = 31;
	final public static int indexLowerS = 7;
	final public static int indexLowerS0 = 15;
	final public static int indexLowerS1 = 9;
	/**
	 * indexLowerS3 and indexLowerS4 are both 0, and the T3/T4 pair are both 1. Each pair has equal
	 * values but is independent.
	 */
	final public static int indexLowerS3 = 0;
	final public static int indexLowerS4 = 0;
	final public static int indexLowerS5 = 23;
	final public static int indexLowerS6 = 32;
	final public static int indexLowerT0 = 16;
	/**
	 * At 10 this needs an array of at least 11 entries. Sequences like this rise by exactly one
	 * per letter, so inserting a name in the middle would force every later value to be renumbered
	 * by hand.
	 */
	final public static int indexLowerT1 = 10;
	final public static int indexLowerT3 = 1;
	final public static int indexLowerT4 = 1;
	final public static int indexLowerT5 = 24;
	final public static int indexLowerT6 = 33;
	final public static int indexLowerU0 = 17;
	final public static int indexLowerU1 = 11;
	final public static int indexLowerU2 = 0;
	final public static int indexLowerU4 = 2;
	final public static int indexLowerU5 = 25;
	final public static int indexLowerU6 = 34;
	final public static int indexLowerV = 0;
	final public static int indexLowerV0 = 18;
	final public static int indexLowerV1 = 12;
	final public static int indexLowerV3 = 0;
	final public static int indexLowerV4 = 3;
	final public static int indexLowerV6 = 35;
	final public static int indexLowerW = 1;
	final public static int indexLowerW0 = 19;
	final public static int indexLowerW1 = 13;
	final public static int indexLowerW2 = 0;
	final public static int indexLowerW3 = 1;
	final public static int indexLowerW4 = 4;
	/**
	 * Restarts at 0 after indexLowerU5=25, with X5 to Z5 following at 1 to 3. The lowercase
	 * suffix-5 names thus hold a long run and a short one.
	 */
	final public static int indexLowerW5 = 0;
	final public static int indexLowerW6 = 36;
	final public static int indexLowerX0 = 20;
	final public static int indexLowerX1 = 14;
	final public static int indexLowerX2 = 1;
	final public static int indexLowerX4 = 5;
	final public static int indexLowerX5 = 1;
	final public static int indexLowerX6 = 37;
	final public static int indexLowerY0 = 21;
	final public static int indexLowerY1 = 15;
	final public static int indexLowerY2 = 2;
	final public static int indexLowerY3 = 0;
	final public static int indexLowerY4 = 6;
	final public static int indexLowerY5 = 2;
	final public static int indexLowerY6 = 38;
	final public static int indexLowerZ0 = 22;
	/**
	 * Ends the lowercase suffix-1 run that starts at indexLowerJ1=0. Value 16 needs at least 17
	 * entries, which styleableAttrsI1 and styleableAttrsR1 have exactly.
	 */
	final public static int indexLowerZ1 = 16;
	final public static int indexLowerZ2 = 3;
	final public static int indexLowerZ3 = 1;
	/**
	 * Jumps from indexLowerY4=6 to 9. No lowercase suffix-4 constant in the S4 to Z4 run holds 7
	 * or 8, although indexLowerO4 and indexLowerP4 elsewhere do.
	 */
	final public static int indexLowerZ4 = 9;
	final public static int indexLowerZ5 = 3;
	/**
	 * Ends the lowercase suffix-6 run at 39, one below indexA6=40.
	 */
	final public static int indexLowerZ6 = 39;

	/**
	 * Each array field is static final, but that fixes only the reference. The elements stay
	 * writable, and each array is one shared object, so a write through any reference changes what
	 * every reader sees. The 29 entries are in ascending order. Inserting a value shifts every
	 * later entry up by one, so a constant that read position 20 would then get what used to sit
	 * at 19.
	 */
	final public static int[] styleableAttrsA = new int[] {
			2130903103, 
			2130903110, 
			2130903111, 
			2130903285, 
			2130903286, 
			2130903287, 
			2130903288, 
			2130903289, 
			2130903290, 
			2130903349, 
			2130903365, 
			2130903366, 
			2130903395, 
			2130903481, 
			2130903488, 
			2130903495, 
			2130903496, 
			2130903499, 
			2130903512, 
			2130903532, 
			2130903654, 
			2130903732, 
			2130903787, 
			2130903794, 
			2130903795, 
			2130903903, 
			2130903906, 
			2130903997, 
			2130904007
	};
	/**
	 * Holds a single entry, so only position 0 is valid. The same value opens both
	 * styleableAttrsK1 and styleableAttrsO2.
	 */
	final public static int[] styleableAttrsB = new int[] {
			16842931
	};
	/**
	 * A single entry, readable only at position 0. The same value appears at position 0 of
	 * styleableAttrsLowerB0 and inside several larger arrays.
	 */
	final public static int[] styleableAttrsC = new int[] {
			16843071
	};
	/**
	 * Has length zero. A loop over it runs no iterations, and any indexed read, even at 0, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final public static int[] styleableAttrsD = new int[] {};
	/**
	 * Shares five values with styleableAttrsA, but at different positions. For example, 2130903906
	 * is entry 4 here and entry 26 in styleableAttrsA, so a position is meaningful only together
	 * with its array.
	 */
	final public static int[] styleableAttrsE = new int[] {
			2130903103, 
			2130903110, 
			2130903235, 
			2130903481, 
			2130903906, 
			2130904007
	};
	final public static int[] styleableAttrsF = new int[] {
			2130903414, 
			2130903518
	};
	final public static int[] styleableAttrsG = new int[] {
			16842994, 
			2130903158, 
			2130903159, 
			2130903630, 
			2130903631, 
			2130903728, 
			2130903855, 
			2130903863
	};
	/**
	 * Its contents equal those of styleableAttrsO4 element by element. They are still two separate
	 * arrays, so == between them is false, Arrays.equals is true, and writing to one leaves the
	 * other unchanged.
	 */
	final public static int[] styleableAttrsH = new int[] {
			16843036, 
			16843156, 
			16843157, 
			16843158, 
			16843532, 
			16843533
	};
	final public static int[] styleableAttrsI = new int[] {
			16842960, 
			16843161
	};
	/**
	 * Its first value is the last entry of styleableAttrsI and the only entry of styleableAttrsP4.
	 * The same value therefore sits at different positions in different arrays.
	 */
	final public static int[] styleableAttrsJ = new int[] {
			16843161, 
			16843849, 
			16843850, 
			16843851
	};
	final public static int[] styleableAttrsK = new int[] {
			16842964, 
			16843919, 
			16844096, 
			2130903395, 
			2130903415, 
			2130903620, 
			2130903621, 
			2130903896
	};
	final public static int[] styleableAttrsT = new int[] {
			2130903890, 
			2130903891, 
			2130903893, 
			2130903894
	};
	final public static int[] styleableAttrsU = new int[] {
			2130903618, 
			2130903619
	};
	final public static int[] styleableAttrsX = new int[] {
			16843033, 
			2130903876, 
			2130903995, 
			2130903996
	};
	final public static int[] styleableAttrsY = new int[] {
			16843074, 
			2130903990, 
			2130903991, 
			2130903992
	};
	final public static int[] styleableAttrsZ = new int[] {
			16842804, 
			16843117, 
			16843118, 
			16843119, 
			16843120, 
			16843666, 
			16843667
	};
	/**
	 * 21 entries, valid positions 0 to 20. Its first value also opens styleableAttrsZ,
	 * styleableAttrsLowerC0, styleableAttrsV6 and styleableAttrsA7.
	 */
	final public static int[] styleableAttrsUpperA = new int[] {
			16842804, 
			2130903096, 
			2130903097, 
			2130903098, 
			2130903099, 
			2130903100, 
			2130903377, 
			2130903378, 
			2130903379, 
			2130903380, 
			2130903382, 
			2130903383, 
			2130903384, 
			2130903385, 
			2130903438, 
			2130903462, 
			2130903471, 
			2130903554, 
			2130903623, 
			2130903946, 
			2130903974
	};
	/**
	 * The largest array here, with 125 entries at positions 0 to 124. Values ascend throughout, so
	 * any index constant in the class fits inside it.
	 */
	final public static int[] styleableAttrsUpperB = new int[] {
			16842839, 
			16842926, 
			2130903040, 
			2130903041, 
			2130903042, 
			2130903043, 
			2130903044, 
			2130903045, 
			2130903046, 
			2130903047, 
			2130903048, 
			2130903049, 
			2130903050, 
			2130903051, 
			2130903052, 
			2130903054, 
			2130903055, 
			2130903056, 
			2130903057, 
			2130903058, 
			2130903059, 
			2130903060, 
			2130903061, 
			2130903062, 
			2130903063, 
			2130903064, 
			2130903065, 
			2130903066, 
			2130903067, 
			2130903068, 
			2130903069, 
			2130903070, 
			2130903074, 
			2130903078, 
			2130903079, 
			2130903080, 
			2130903081, 
			2130903095, 
			2130903134, 
			2130903151, 
			2130903152, 
			2130903153, 
			2130903154, 
			2130903155, 
			2130903161, 
			2130903162, 
			2130903177, 
			2130903186, 
			2130903243, 
			2130903244, 
			2130903245, 
			2130903246, 
			2130903247, 
			2130903248, 
			2130903249, 
			2130903256, 
			2130903257, 
			2130903264, 
			2130903300, 
			2130903362, 
			2130903363, 
			2130903364, 
			2130903367, 
			2130903369, 
			2130903387, 
			2130903388, 
			2130903392, 
			2130903393, 
			2130903394, 
			2130903495, 
			2130903510, 
			2130903626, 
			2130903627, 
			2130903628, 
			2130903629, 
			2130903632, 
			2130903633, 
			2130903634, 
			2130903635, 
			2130903636, 
			2130903637, 
			2130903638, 
			2130903639, 
			2130903640, 
			2130903753, 
			2130903754, 
			2130903755, 
			2130903786, 
			2130903788, 
			2130903798, 
			2130903800, 
			2130903801, 
			2130903802, 
			2130903836, 
			2130903837, 
			2130903838, 
			2130903839, 
			2130903873, 
			2130903874, 
			2130903913, 
			2130903957, 
			2130903959, 
			2130903960, 
			2130903961, 
			2130903963, 
			2130903964, 
			2130903965, 
			2130903966, 
			2130903969, 
			2130903970, 
			2130904009, 
			2130904010, 
			2130904011, 
			2130904012, 
			2130904050, 
			2130904059, 
			2130904060, 
			2130904061, 
			2130904062, 
			2130904063, 
			2130904064, 
			2130904065, 
			2130904066, 
			2130904067, 
			2130904068
	};
	final public static int[] styleableAttrsUpperC = new int[] {
			2130903104, 
			2130903114, 
			2130903116, 
			2130903497, 
			2130903687, 
			2130903736, 
			2130904049
	};
	final public static int[] styleableAttrsUpperK = new int[] {
			16843065, 
			2130903486, 
			2130903513, 
			2130903696, 
			2130903848, 
			2130903850, 
			2130904019, 
			2130904022, 
			2130904024
	};
	/**
	 * Its last three entries equal the whole of styleableAttrsG2. They sit at positions 8 to 10
	 * here but at 0 to 2 there.
	 */
	final public static int[] styleableAttrsUpperL = new int[] {
			2130903112, 
			2130903395, 
			2130903426, 
			2130903427, 
			2130903428, 
			2130903429, 
			2130903430, 
			2130903489, 
			2130903747, 
			2130903749, 
			2130903750
	};
	final public static int[] styleableAttrsUpperM = new int[] {
			2130903112, 
			2130903395, 
			2130903524, 
			2130903527, 
			2130903529, 
			2130903530, 
			2130903533, 
			2130903545, 
			2130903546, 
			2130903547, 
			2130903553, 
			2130903694
	};
	/**
	 * 13 entries. Like several other arrays, it contains the pair 2130903843 and 2130903846 next
	 * to each other; styleableAttrsU3 holds only that pair.
	 */
	final public static int[] styleableAttrsUpperN = new int[] {
			16843840, 
			2130903112, 
			2130903124, 
			2130903125, 
			2130903126, 
			2130903127, 
			2130903128, 
			2130903130, 
			2130903131, 
			2130903132, 
			2130903476, 
			2130903843, 
			2130903846
	};
	final public static int[] styleableAttrsLowerA0 = new int[] {
			2130903082
	};
	final public static int[] styleableAttrsLowerB0 = new int[] {
			16843071, 
			16843072, 
			2130903165, 
			2130903166, 
			2130903167, 
			2130903169, 
			2130903170, 
			2130903171, 
			2130903291, 
			2130903292, 
			2130903294, 
			2130903295, 
			2130903297
	};
	/**
	 * 42 entries in ascending order, valid positions 0 to 41.
	 */
	final public static int[] styleableAttrsLowerC0 = new int[] {
			16842804, 
			16842901, 
			16842904, 
			16842923, 
			16843039, 
			16843087, 
			16843237, 
			2130903180, 
			2130903181, 
			2130903184, 
			2130903185, 
			2130903187, 
			2130903188, 
			2130903189, 
			2130903191, 
			2130903192, 
			2130903193, 
			2130903194, 
			2130903195, 
			2130903196, 
			2130903197, 
			2130903202, 
			2130903203, 
			2130903204, 
			2130903206, 
			2130903228, 
			2130903229, 
			2130903230, 
			2130903231, 
			2130903232, 
			2130903233, 
			2130903234, 
			2130903406, 
			2130903487, 
			2130903500, 
			2130903504, 
			2130903814, 
			2130903843, 
			2130903846, 
			2130903852, 
			2130903971, 
			2130903975
	};
	final public static int[] styleableAttrsS0 = new int[] {
			2130903179, 
			2130903198, 
			2130903199, 
			2130903200, 
			2130903840, 
			2130903864, 
			2130903865
	};
	final public static int[] styleableAttrsA1 = new int[] {
			2130903514, 
			2130903516, 
			2130903517
	};
	final public static int[] styleableAttrsB1 = new int[] {
			2130903224, 
			2130903227
	};
	final public static int[] styleableAttrsE1 = new int[] {
			2130903225, 
			2130903679, 
			2130903841
	};
	/**
	 * 17 entries, so positions 0 to 16 are valid. A constant of 17 or more would throw here.
	 */
	final public static int[] styleableAttrsI1 = new int[] {
			2130903239, 
			2130903240, 
			2130903298, 
			2130903417, 
			2130903418, 
			2130903419, 
			2130903420, 
			2130903421, 
			2130903422, 
			2130903423, 
			2130903690, 
			2130903831, 
			2130903833, 
			2130903897, 
			2130903997, 
			2130903998, 
			2130904008
	};
	final public static int[] styleableAttrsUpperA1 = new int[] {
			2130903562, 
			2130903563
	};
	final public static int[] styleableAttrsD1 = new int[] {
			16843173, 
			16843551, 
			2130903083
	};
	final public static int[] styleableAttrsUpperE1 = new int[] {
			16843015, 
			2130903156, 
			2130903163, 
			2130903164
	};
	/**
	 * 109 entries. The first 13 match styleableAttrsI1Upper, which then has two extra values. As a
	 * result, 16843551 is entry 13 here but entry 15 there.
	 */
	final public static int[] styleableAttrsF1 = new int[] {
			16842948, 
			16842960, 
			16842972, 
			16842996, 
			16842997, 
			16842999, 
			16843000, 
			16843001, 
			16843002, 
			16843039, 
			16843040, 
			16843071, 
			16843072, 
			16843551, 
			16843552, 
			16843553, 
			16843554, 
			16843555, 
			16843556, 
			16843557, 
			16843558, 
			16843559, 
			16843560, 
			16843701, 
			16843702, 
			16843770, 
			16843840, 
			2130903087, 
			2130903118, 
			2130903119, 
			2130903120, 
			2130903176, 
			2130903281, 
			2130903376, 
			2130903442, 
			2130903443, 
			2130903444, 
			2130903445, 
			2130903446, 
			2130903447, 
			2130903448, 
			2130903449, 
			2130903450, 
			2130903451, 
			2130903452, 
			2130903453, 
			2130903454, 
			2130903456, 
			2130903457, 
			2130903458, 
			2130903459, 
			2130903460, 
			2130903564, 
			2130903565, 
			2130903566, 
			2130903567, 
			2130903568, 
			2130903569, 
			2130903570, 
			2130903571, 
			2130903572, 
			2130903573, 
			2130903574, 
			2130903575, 
			2130903576, 
			2130903577, 
			2130903578, 
			2130903579, 
			2130903580, 
			2130903581, 
			2130903582, 
			2130903583, 
			2130903584, 
			2130903585, 
			2130903586, 
			2130903587, 
			2130903588, 
			2130903589, 
			2130903590, 
			2130903591, 
			2130903592, 
			2130903593, 
			2130903594, 
			2130903595, 
			2130903596, 
			2130903597, 
			2130903598, 
			2130903599, 
			2130903600, 
			2130903601, 
			2130903602, 
			2130903603, 
			2130903604, 
			2130903605, 
			2130903607, 
			2130903608, 
			2130903609, 
			2130903610, 
			2130903611, 
			2130903612, 
			2130903613, 
			2130903614, 
			2130903709, 
			2130903710, 
			2130903761, 
			2130903780, 
			2130904028, 
			2130904030, 
			2130904051
	};
	/**
	 * 90 entries, positions 0 to 89. It shares long runs of values with styleableAttrsF1, but at
	 * shifted positions.
	 */
	final public static int[] styleableAttrsG1 = new int[] {
			16842948, 
			16842965, 
			16842966, 
			16842967, 
			16842968, 
			16842969, 
			16842972, 
			16843039, 
			16843040, 
			16843071, 
			16843072, 
			16843699, 
			16843700, 
			16843840, 
			2130903118, 
			2130903119, 
			2130903120, 
			2130903176, 
			2130903278, 
			2130903281, 
			2130903442, 
			2130903443, 
			2130903444, 
			2130903445, 
			2130903446, 
			2130903447, 
			2130903448, 
			2130903449, 
			2130903450, 
			2130903451, 
			2130903452, 
			2130903453, 
			2130903454, 
			2130903456, 
			2130903457, 
			2130903458, 
			2130903459, 
			2130903460, 
			2130903556, 
			2130903564, 
			2130903565, 
			2130903566, 
			2130903567, 
			2130903568, 
			2130903569, 
			2130903570, 
			2130903571, 
			2130903572, 
			2130903573, 
			2130903574, 
			2130903575, 
			2130903576, 
			2130903577, 
			2130903578, 
			2130903579, 
			2130903580, 
			2130903581, 
			2130903582, 
			2130903583, 
			2130903584, 
			2130903585, 
			2130903586, 
			2130903587, 
			2130903588, 
			2130903589, 
			2130903590, 
			2130903591, 
			2130903592, 
			2130903593, 
			2130903594, 
			2130903595, 
			2130903596, 
			2130903597, 
			2130903598, 
			2130903599, 
			2130903600, 
			2130903601, 
			2130903602, 
			2130903603, 
			2130903604, 
			2130903605, 
			2130903607, 
			2130903608, 
			2130903609, 
			2130903610, 
			2130903611, 
			2130903612, 
			2130903613, 
			2130903614, 
			2130903617
	};
	final public static int[] styleableAttrsH1 = new int[] {
			2130903283, 
			2130903784
	};
	/**
	 * 111 entries. It ends at 2130904030 and lacks the final value 2130904051 of styleableAttrsF1,
	 * so lengths and positions differ between the two.
	 */
	final public static int[] styleableAttrsI1Upper = new int[] {
			16842948, 
			16842960, 
			16842972, 
			16842996, 
			16842997, 
			16842999, 
			16843000, 
			16843001, 
			16843002, 
			16843039, 
			16843040, 
			16843071, 
			16843072, 
			16843189, 
			16843190, 
			16843551, 
			16843552, 
			16843553, 
			16843554, 
			16843555, 
			16843556, 
			16843557, 
			16843558, 
			16843559, 
			16843560, 
			16843701, 
			16843702, 
			16843770, 
			16843840, 
			2130903087, 
			2130903118, 
			2130903119, 
			2130903120, 
			2130903176, 
			2130903281, 
			2130903361, 
			2130903376, 
			2130903442, 
			2130903443, 
			2130903444, 
			2130903445, 
			2130903446, 
			2130903447, 
			2130903448, 
			2130903449, 
			2130903450, 
			2130903451, 
			2130903452, 
			2130903453, 
			2130903454, 
			2130903456, 
			2130903457, 
			2130903458, 
			2130903459, 
			2130903460, 
			2130903564, 
			2130903565, 
			2130903566, 
			2130903567, 
			2130903568, 
			2130903569, 
			2130903570, 
			2130903571, 
			2130903572, 
			2130903573, 
			2130903574, 
			2130903575, 
			2130903576, 
			2130903577, 
			2130903578, 
			2130903579, 
			2130903580, 
			2130903581, 
			2130903582, 
			2130903583, 
			2130903584, 
			2130903585, 
			2130903586, 
			2130903587, 
			2130903588, 
			2130903589, 
			2130903590, 
			2130903591, 
			2130903592, 
			2130903593, 
			2130903594, 
			2130903595, 
			2130903596, 
			2130903597, 
			2130903598, 
			2130903599, 
			2130903600, 
			2130903601, 
			2130903602, 
			2130903603, 
			2130903604, 
			2130903605, 
			2130903607, 
			2130903608, 
			2130903609, 
			2130903610, 
			2130903611, 
			2130903612, 
			2130903613, 
			2130903614, 
			2130903709, 
			2130903710, 
			2130903761, 
			2130903780, 
			2130904028, 
			2130904030
	};
	final public static int[] styleableAttrsJ1 = new int[] {
			2130903550, 
			2130903895
	};
	final public static int[] styleableAttrsK1 = new int[] {
			16842931, 
			2130903559, 
			2130903560, 
			2130903561, 
			2130903606, 
			2130903615, 
			2130903616
	};
	final public static int[] styleableAttrsL1 = new int[] {
			2130903094, 
			2130903343, 
			2130903344, 
			2130903345, 
			2130903346, 
			2130903347, 
			2130903348, 
			2130903350, 
			2130903351
	};
	final public static int[] styleableAttrsM1 = new int[] {
			2130903092, 
			2130903093, 
			2130903117, 
			2130903242, 
			2130903381, 
			2130903475, 
			2130903872, 
			2130903978
	};
	final public static int[] styleableAttrsN1 = new int[] {
			2130903238, 
			2130903395, 
			2130903424, 
			2130903487, 
			2130903852, 
			2130903856
	};
	final public static int[] styleableAttrsO1 = new int[] {
			2130903122, 
			2130903123
	};
	/**
	 * 17 entries; its first value also opens styleableAttrsI3 and styleableAttrsL5.
	 */
	final public static int[] styleableAttrsR1 = new int[] {
			16842766, 
			2130903112, 
			2130903113, 
			2130903133, 
			2130903395, 
			2130903406, 
			2130903431, 
			2130903432, 
			2130903487, 
			2130903498, 
			2130903689, 
			2130903793, 
			2130903814, 
			2130903843, 
			2130903846, 
			2130903852, 
			2130904036
	};
	/**
	 * A single entry, equal to position 0 of styleableAttrsO1.
	 */
	final public static int[] styleableAttrsS1 = new int[] {
			2130903122
	};
	final public static int[] styleableAttrsU1 = new int[] {
			2130903541, 
			2130903624
	};
	final public static int[] styleableAttrsX1 = new int[] {
			2130903463, 
			2130903464, 
			2130903465, 
			2130903466, 
			2130903467, 
			2130903468, 
			2130903469
	};
	final public static int[] styleableAttrsY1 = new int[] {
			16844082, 
			16844083, 
			16844095, 
			16844143, 
			16844144, 
			2130903461, 
			2130903470, 
			2130903471, 
			2130903472, 
			2130904035
	};
	final public static int[] styleableAttrsZ1 = new int[] {
			16843017, 
			16843264, 
			2130903473
	};
	/**
	 * 12 ascending entries, valid positions 0 to 11.
	 */
	final public static int[] styleableAttrsD2 = new int[] {
			16843165, 
			16843166, 
			16843169, 
			16843170, 
			16843171, 
			16843172, 
			16843265, 
			16843275, 
			16844048, 
			16844049, 
			16844050, 
			16844051
	};
	final public static int[] styleableAttrsE2 = new int[] {
			16843173, 
			16844052
	};
	final public static int[] styleableAttrsF2 = new int[] {
			2130903085, 
			2130903150, 
			2130903299, 
			2130903340, 
			2130903745, 
			2130903827, 
			2130903828, 
			2130903829, 
			2130904053
	};
	final public static int[] styleableAttrsG2 = new int[] {
			2130903747, 
			2130903749, 
			2130903750
	};
	final public static int[] styleableAttrsH2 = new int[] {
			16843551, 
			16843552, 
			16843553, 
			16843554, 
			16843555, 
			16843556, 
			16843557, 
			16843558, 
			16843559, 
			16843560, 
			16843770, 
			16843840, 
			2130903342, 
			2130903474, 
			2130903709, 
			2130903711, 
			2130904028, 
			2130904030
	};
	/**
	 * Its first 16 entries match styleableAttrsK2, and the tails differ by one step. 2130904055 is
	 * entry 16 here but entry 17 in styleableAttrsK2, so the same constant reads different values
	 * from the two arrays.
	 */
	final public static int[] styleableAttrsI2 = new int[] {
			16843551, 
			16843554, 
			16843555, 
			16843556, 
			16843557, 
			16843558, 
			16843559, 
			16843560, 
			16843770, 
			16843840, 
			2130903342, 
			2130903474, 
			2130903709, 
			2130903711, 
			2130904028, 
			2130904030, 
			2130904055, 
			2130904056, 
			2130904057, 
			2130904058
	};
	final public static int[] styleableAttrsJ2 = new int[] {
			2130903342, 
			2130903376, 
			2130903474, 
			2130903548, 
			2130903711, 
			2130903761, 
			2130903775, 
			2130903776, 
			2130903777, 
			2130903778, 
			2130903866, 
			2130904028
	};
	/**
	 * 20 entries. Position 16 holds 2130904054, a value styleableAttrsI2 does not contain.
	 */
	final public static int[] styleableAttrsK2 = new int[] {
			16843551, 
			16843554, 
			16843555, 
			16843556, 
			16843557, 
			16843558, 
			16843559, 
			16843560, 
			16843770, 
			16843840, 
			2130903342, 
			2130903474, 
			2130903709, 
			2130903711, 
			2130904028, 
			2130904030, 
			2130904054, 
			2130904055, 
			2130904056, 
			2130904057
	};
	final public static int[] styleableAttrsL2 = new int[] {
			2130903474, 
			2130903711, 
			2130903712, 
			2130903713, 
			2130903738, 
			2130903740, 
			2130903741, 
			2130904032, 
			2130904033, 
			2130904034
	};
	/**
	 * 67 entries, positions 0 to 66. It is long enough for every index constant here, including
	 * the largest, 62.
	 */
	final public static int[] styleableAttrsM2 = new int[] {
			16842948, 
			16842996, 
			16842997, 
			16842999, 
			16843000, 
			16843001, 
			16843002, 
			16843701, 
			16843702, 
			2130903118, 
			2130903119, 
			2130903120, 
			2130903176, 
			2130903281, 
			2130903564, 
			2130903565, 
			2130903566, 
			2130903567, 
			2130903568, 
			2130903569, 
			2130903570, 
			2130903571, 
			2130903572, 
			2130903573, 
			2130903574, 
			2130903575, 
			2130903576, 
			2130903577, 
			2130903578, 
			2130903579, 
			2130903580, 
			2130903581, 
			2130903582, 
			2130903583, 
			2130903584, 
			2130903585, 
			2130903586, 
			2130903587, 
			2130903588, 
			2130903589, 
			2130903590, 
			2130903591, 
			2130903592, 
			2130903593, 
			2130903594, 
			2130903596, 
			2130903597, 
			2130903598, 
			2130903599, 
			2130903600, 
			2130903601, 
			2130903602, 
			2130903603, 
			2130903604, 
			2130903605, 
			2130903607, 
			2130903608, 
			2130903609, 
			2130903610, 
			2130903611, 
			2130903612, 
			2130903613, 
			2130903614, 
			2130903688, 
			2130903692, 
			2130903695, 
			2130903699
	};
	final public static int[] styleableAttrsN2 = new int[] {
			16842927, 
			16842948, 
			16843046, 
			16843047, 
			16843048, 
			2130903366, 
			2130903368, 
			2130903693, 
			2130903851
	};
	final public static int[] styleableAttrsO2 = new int[] {
			16842931, 
			16842996, 
			16842997, 
			16843137
	};
	final public static int[] styleableAttrsP2 = new int[] {
			2130903511, 
			2130903515
	};
	final public static int[] styleableAttrsQ2 = new int[] {
			16843436, 
			16843437
	};
	final public static int[] styleableAttrsR2 = new int[] {
			2130903105, 
			2130903106, 
			2130903107, 
			2130903108
	};
	final public static int[] styleableAttrsS2 = new int[] {
			2130903656, 
			2130903657, 
			2130903658, 
			2130903659, 
			2130903660
	};
	/**
	 * A single entry; any position other than 0 throws.
	 */
	final public static int[] styleableAttrsT2 = new int[] {
			16843296
	};
	/**
	 * 21 entries. Values from the 2130903843/2130903846 pair recur here as in many other arrays.
	 */
	final public static int[] styleableAttrsV2 = new int[] {
			16842964, 
			16843191, 
			16843192, 
			16843193, 
			16843194, 
			16843237, 
			2130903112, 
			2130903113, 
			2130903307, 
			2130903395, 
			2130903499, 
			2130903501, 
			2130903502, 
			2130903503, 
			2130903505, 
			2130903506, 
			2130903814, 
			2130903843, 
			2130903846, 
			2130903898, 
			2130903899
	};
	final public static int[] styleableAttrsUpperP2 = new int[] {
			2130903178, 
			2130903840, 
			2130903865
	};
	final public static int[] styleableAttrsUpperT2 = new int[] {
			16843277, 
			2130903352, 
			2130903353, 
			2130903354, 
			2130903355, 
			2130903735, 
			2130903799, 
			2130904069, 
			2130904070, 
			2130904071
	};
	/**
	 * 10 ascending entries; it opens with the same four-value run found in styleableAttrsV2.
	 */
	final public static int[] styleableAttrsC3 = new int[] {
			16843191, 
			16843192, 
			16843193, 
			16843194, 
			2130903525, 
			2130903534, 
			2130903535, 
			2130903542, 
			2130903543, 
			2130903547
	};
	final public static int[] styleableAttrsN3 = new int[] {
			16843237, 
			2130903168, 
			2130903180, 
			2130903182, 
			2130903183, 
			2130903184, 
			2130903814, 
			2130903843, 
			2130903846, 
			2130903892, 
			2130903898, 
			2130903899
	};
	/**
	 * Same two values as styleableAttrsR3, but a separate array; a write to one is not seen
	 * through the other.
	 */
	final public static int[] styleableAttrsO3 = new int[] {
			2130903163, 
			2130904037
	};
	final public static int[] styleableAttrsR3 = new int[] {
			2130903163, 
			2130904037
	};
	final public static int[] styleableAttrsU3 = new int[] {
			2130903843, 
			2130903846
	};
	/**
	 * Differs from styleableAttrsUpperB3 only in its first entry. Positions 1 and 2 hold the same
	 * values in both.
	 */
	final public static int[] styleableAttrsX3 = new int[] {
			16843958, 
			16844159, 
			2130903623
	};
	final public static int[] styleableAttrsUpperB3 = new int[] {
			16842804, 
			16844159, 
			2130903623
	};
	final public static int[] styleableAttrsF3 = new int[] {
			2130903226, 
			2130903549
	};
	final public static int[] styleableAttrsG3 = new int[] {
			2130903731
	};
	final public static int[] styleableAttrsI3 = new int[] {
			16842766, 
			16842960, 
			16843156, 
			16843230, 
			16843231, 
			16843232
	};
	/**
	 * 23 ascending entries, valid positions 0 to 22.
	 */
	final public static int[] styleableAttrsJ3 = new int[] {
			16842754, 
			16842766, 
			16842960, 
			16843014, 
			16843156, 
			16843230, 
			16843231, 
			16843233, 
			16843234, 
			16843235, 
			16843236, 
			16843237, 
			16843375, 
			2130903053, 
			2130903071, 
			2130903073, 
			2130903084, 
			2130903284, 
			2130903505, 
			2130903506, 
			2130903737, 
			2130903849, 
			2130904014
	};
	final public static int[] styleableAttrsK3 = new int[] {
			16842926, 
			16843052, 
			16843053, 
			16843054, 
			16843055, 
			16843056, 
			16843057, 
			2130903792, 
			2130903901
	};
	final public static int[] styleableAttrsL3 = new int[] {
			2130903700, 
			2130903701, 
			2130903702, 
			2130903703, 
			2130903704, 
			2130903705
	};
	final public static int[] styleableAttrsM3 = new int[] {
			2130903087, 
			2130903376, 
			2130903708, 
			2130903710, 
			2130903761, 
			2130904028
	};
	final public static int[] styleableAttrsN3Upper = new int[] {
			2130903739, 
			2130903742
	};
	final public static int[] styleableAttrsO3Upper = new int[] {
			2130903090, 
			2130903341, 
			2130903556, 
			2130903706, 
			2130903709, 
			2130903853
	};
	final public static int[] styleableAttrsP3 = new int[] {
			2130903356, 
			2130903557
	};
	final public static int[] styleableAttrsQ3 = new int[] {
			2130903943, 
			2130903944, 
			2130903945
	};
	/**
	 * 23 entries, the same length as styleableAttrsJ3 but with different contents.
	 */
	final public static int[] styleableAttrsR3Upper = new int[] {
			16842964, 
			16842973, 
			16843039, 
			2130903395, 
			2130903480, 
			2130903524, 
			2130903526, 
			2130903528, 
			2130903529, 
			2130903530, 
			2130903531, 
			2130903534, 
			2130903535, 
			2130903536, 
			2130903537, 
			2130903538, 
			2130903539, 
			2130903540, 
			2130903544, 
			2130903547, 
			2130903694, 
			2130903843, 
			2130903846
	};
	final public static int[] styleableAttrsS3 = new int[] {
			2130903223, 
			2130903942
	};
	final public static int[] styleableAttrsT3 = new int[] {
			2130903373, 
			2130903374, 
			2130903375, 
			2130903622, 
			2130903684, 
			2130903691, 
			2130903714, 
			2130903734, 
			2130903743, 
			2130904015, 
			2130904016, 
			2130904017
	};
	final public static int[] styleableAttrsU3Upper = new int[] {
			16843126, 
			16843465, 
			2130903744
	};
	final public static int[] styleableAttrsV3 = new int[] {
			2130903889
	};
	final public static int[] styleableAttrsW3 = new int[] {
			16842972, 
			16843551, 
			2130903595, 
			2130903709, 
			2130904051
	};
	final public static int[] styleableAttrsX3Upper = new int[] {
			2130903679
	};
	final public static int[] styleableAttrsZ3 = new int[] {
			2130903697, 
			2130904038
	};
	final public static int[] styleableAttrsA4 = new int[] {
			2130903746, 
			2130903752
	};
	/**
	 * 12 entries, valid positions 0 to 11.
	 */
	final public static int[] styleableAttrsB4 = new int[] {
			16842948, 
			16842987, 
			16842993, 
			2130903433, 
			2130903434, 
			2130903435, 
			2130903436, 
			2130903437, 
			2130903558, 
			2130903813, 
			2130903871, 
			2130903882
	};
	final public static int[] styleableAttrsC4 = new int[] {
			2130903519
	};
	final public static int[] styleableAttrsD4 = new int[] {
			2130903129
	};
	/**
	 * 17 entries, positions 0 to 16.
	 */
	final public static int[] styleableAttrsF4 = new int[] {
			16842970, 
			16843039, 
			16843296, 
			16843364, 
			2130903228, 
			2130903277, 
			2130903357, 
			2130903477, 
			2130903507, 
			2130903555, 
			2130903796, 
			2130903797, 
			2130903834, 
			2130903835, 
			2130903902, 
			2130903910, 
			2130904052
	};
	final public static int[] styleableAttrsG4 = new int[] {
			2130903302, 
			2130903303, 
			2130903304, 
			2130903305, 
			2130903306, 
			2130903308, 
			2130903309, 
			2130903310, 
			2130903311, 
			2130903312
	};
	final public static int[] styleableAttrsR4 = new int[] {
			2130903291, 
			2130903292, 
			2130903293, 
			2130903294, 
			2130903295, 
			2130903296, 
			2130903297, 
			2130903843, 
			2130903846, 
			2130903898, 
			2130903899
	};
	/**
	 * 22 entries, positions 0 to 21.
	 */
	final public static int[] styleableAttrsUpperB4 = new int[] {
			16842766, 
			16842788, 
			16843078, 
			16843486, 
			16843487, 
			2130903478, 
			2130903479, 
			2130903551, 
			2130903552, 
			2130903979, 
			2130903980, 
			2130903981, 
			2130903982, 
			2130903983, 
			2130903987, 
			2130903988, 
			2130903989, 
			2130903993, 
			2130904019, 
			2130904020, 
			2130904021, 
			2130904023
	};
	final public static int[] styleableAttrsUpperC4 = new int[] {
			2130903868, 
			2130903869, 
			2130903870
	};
	final public static int[] styleableAttrsD4Upper = new int[] {
			16843039, 
			2130903072, 
			2130903088, 
			2130903109, 
			2130903112, 
			2130903113, 
			2130903395, 
			2130903685
	};
	final public static int[] styleableAttrsM4 = new int[] {
			16842930, 
			16843126, 
			16843131, 
			16843362, 
			2130903787
	};
	final public static int[] styleableAttrsN4 = new int[] {
			16842960, 
			2130903282
	};
	/**
	 * Equal in content to styleableAttrsH, yet a distinct object with its own elements.
	 */
	final public static int[] styleableAttrsO4 = new int[] {
			16843036, 
			16843156, 
			16843157, 
			16843158, 
			16843532, 
			16843533
	};
	final public static int[] styleableAttrsP4 = new int[] {
			16843161
	};
	final public static int[] styleableAttrsQ4 = new int[] {
			2130903358
	};
	/**
	 * 14 entries, valid positions 0 to 13.
	 */
	final public static int[] styleableAttrsR4Upper = new int[] {
			16843044, 
			16843045, 
			16843074, 
			2130903854, 
			2130903875, 
			2130903911, 
			2130903912, 
			2130903914, 
			2130903984, 
			2130903985, 
			2130903986, 
			2130904018, 
			2130904025, 
			2130904026
	};
	final public static int[] styleableAttrsS4 = new int[] {
			2130904037
	};
	final public static int[] styleableAttrsT4 = new int[] {
			16842754, 
			16842994, 
			16843087
	};
	/**
	 * 26 entries. Values rise by one from 2130903915 at position 0 to 2130903937 at position 22,
	 * then jump: 2130903939 sits at 23, not 24. From there on, a position cannot be worked out by
	 * subtracting the first value.
	 */
	final public static int[] styleableAttrsU4 = new int[] {
			2130903915, 
			2130903916, 
			2130903917, 
			2130903918, 
			2130903919, 
			2130903920, 
			2130903921, 
			2130903922, 
			2130903923, 
			2130903924, 
			2130903925, 
			2130903926, 
			2130903927, 
			2130903928, 
			2130903929, 
			2130903930, 
			2130903931, 
			2130903932, 
			2130903933, 
			2130903934, 
			2130903935, 
			2130903936, 
			2130903937, 
			2130903939, 
			2130903940, 
			2130903941
	};
	/**
	 * 16 ascending entries, positions 0 to 15.
	 */
	final public static int[] styleableAttrsV5 = new int[] {
			16842901, 
			16842902, 
			16842903, 
			16842904, 
			16842906, 
			16842907, 
			16843105, 
			16843106, 
			16843107, 
			16843108, 
			16843692, 
			16844165, 
			2130903462, 
			2130903471, 
			2130903946, 
			2130903974
	};
	final public static int[] styleableAttrsJ5 = new int[] {
			2130903972
	};
	/**
	 * 63 ascending entries, positions 0 to 62. The largest index constant, 62, reaches exactly the
	 * last element here.
	 */
	final public static int[] styleableAttrsL5 = new int[] {
			16842766, 
			16842906, 
			16843088, 
			2130903139, 
			2130903140, 
			2130903141, 
			2130903142, 
			2130903143, 
			2130903144, 
			2130903145, 
			2130903146, 
			2130903147, 
			2130903148, 
			2130903149, 
			2130903318, 
			2130903319, 
			2130903320, 
			2130903321, 
			2130903322, 
			2130903323, 
			2130903398, 
			2130903399, 
			2130903400, 
			2130903401, 
			2130903402, 
			2130903403, 
			2130903407, 
			2130903408, 
			2130903409, 
			2130903410, 
			2130903411, 
			2130903412, 
			2130903413, 
			2130903416, 
			2130903482, 
			2130903483, 
			2130903484, 
			2130903485, 
			2130903491, 
			2130903492, 
			2130903493, 
			2130903494, 
			2130903756, 
			2130903757, 
			2130903758, 
			2130903759, 
			2130903760, 
			2130903781, 
			2130903782, 
			2130903783, 
			2130903789, 
			2130903790, 
			2130903791, 
			2130903843, 
			2130903846, 
			2130903884, 
			2130903885, 
			2130903886, 
			2130903887, 
			2130903888, 
			2130903907, 
			2130903908, 
			2130903909
	};
	final public static int[] styleableAttrsV6 = new int[] {
			16842804, 
			2130903404, 
			2130903405
	};
	/**
	 * 30 entries in ascending order. Its values 2130903285 to 2130903290 also occur in
	 * styleableAttrsA, at positions 5 to 10 here and 3 to 8 there.
	 */
	final public static int[] styleableAttrsZ6 = new int[] {
			16842927, 
			16843072, 
			2130903157, 
			2130903236, 
			2130903237, 
			2130903285, 
			2130903286, 
			2130903287, 
			2130903288, 
			2130903289, 
			2130903290, 
			2130903654, 
			2130903655, 
			2130903686, 
			2130903694, 
			2130903729, 
			2130903730, 
			2130903787, 
			2130903903, 
			2130903904, 
			2130903905, 
			2130903997, 
			2130903999, 
			2130904000, 
			2130904001, 
			2130904002, 
			2130904003, 
			2130904004, 
			2130904005, 
			2130904006
	};
	final public static int[] styleableAttrsA7 = new int[] {
			16842804, 
			16842965, 
			16842998, 
			16843071, 
			16843072, 
			16843087, 
			2130903112
	};
	/**
	 * Its 11 entries equal styleableAttrsH2 shifted by one: the value at position i here is the
	 * one at position i+1 there.
	 */
	final public static int[] styleableAttrsB7 = new int[] {
			16843552, 
			16843553, 
			16843554, 
			16843555, 
			16843556, 
			16843557, 
			16843558, 
			16843559, 
			16843560, 
			16843770, 
			16843840
	};
	final public static int[] styleableAttrsC7 = new int[] {
			16842960, 
			2130903101, 
			2130903279, 
			2130903280, 
			2130903390, 
			2130903557, 
			2130903707, 
			2130903761, 
			2130903883, 
			2130904027, 
			2130904029
	};
	final public static int[] styleableAttrsD7 = new int[] {
			2130903282, 
			2130903804, 
			2130903805, 
			2130903806, 
			2130903807
	};
	final public static int[] styleableAttrsE7 = new int[] {
			16842752, 
			16842970, 
			2130903748, 
			2130903751, 
			2130903976
	};
	final public static int[] styleableAttrsF7 = new int[] {
			16842964, 
			2130903112, 
			2130903113
	};
	final public static int[] styleableAttrsG7 = new int[] {
			16842948
	};
	/**
	 * The last array, with 3 entries at positions 0 to 2. Its first value also opens
	 * styleableAttrsN4 and styleableAttrsC7.
	 */
	final public static int[] styleableAttrsH7 = new int[] {
			16842960, 
			16842994, 
			16842995
	};
}
