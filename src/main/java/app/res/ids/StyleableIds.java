/*
 * Holds fixed integer id arrays together with named int positions into them, so code that reads a
 * styled attribute set can pass one array and then pick single results by position. Each group of
 * index constants belongs to one array, named in the comment above the group, and an index means
 * nothing outside that array. The class is abstract and has only static constants and no methods,
 * so it keeps no state beyond these values and needs no call order. Keeping an index correct
 * depends only on the order of entries in its array.
 */
package app.res.ids;

/**
 * Attribute id arrays for reading styled attributes, each followed by the
 * indices of its entries.
 */
public abstract class StyleableIds {
	/**
	 * Each constant is a position in the array named by its group comment and must stay below that
	 * array's length: attrsPrimary has 29 entries, so indexq = 28 is its last slot. Indices can
	 * skip slots, as indexe = 3 is followed by indexf = 7, leaving positions 4 to 6 unnamed. The
	 * same id can sit at different positions in different arrays, so indices are not
	 * interchangeable: 2130903547 is attrsPrimary[13] through indexi but attrsSmall[3] through
	 * indexz. indexl0 = 117 falls inside the 127 entries of attrsWide. Because these are
	 * compile-time constants, Java copies their values into calling classes, which must be
	 * recompiled when an index changes.
	 */
	@SuppressWarnings("all")
	public static final int
			// indices into attrsPrimary
			indexb = 0,
			indexc = 1,
			indexd = 2,
			indexe = 3,
			indexf = 7,
			indexg = 9,
			indexh = 10,
			indexi = 13,
			indexj = 15,
			indexk = 17,
			indexl = 20,
			indexm = 22,
			indexn = 25,
			indexo = 26,
			indexp = 27,
			indexq = 28,
			// index into attrsFrame
			indexs = 0,
			// index into attrsFlag
			indexu = 0,
			// indices into attrsSmall
			indexx = 0,
			indexy = 2,
			indexz = 3,
			indexA = 4,
			indexB = 5,
			// indices into attrsGroupF
			indexG = 1,
			indexH = 2,
			indexI = 3,
			// indices into attrsGroupK
			indexL = 0,
			indexM = 1,
			indexN = 2,
			indexO = 3,
			indexP = 4,
			indexQ = 5,
			indexR = 6,
			// indices into attrsLarge
			indexT = 1,
			indexU = 2,
			indexV = 3,
			indexW = 4,
			indexX = 5,
			indexY = 6,
			indexZ = 7,
			indexa0 = 8,
			indexb0 = 9,
			indexc0 = 10,
			indexd0 = 11,
			indexe0 = 12,
			indexf0 = 13,
			indexg0 = 14,
			indexh0 = 15,
			indexi0 = 18,
			indexj0 = 19,
			// index into attrsWide
			indexl0 = 117,
			// index into attrsSingleM
			indexn0 = 0,
			// indices into attrsGroupP
			indexq0 = 0,
			indexr0 = 1,
			indexs0 = 2,
			indext0 = 3,
			// indices into attrsGroupU
			indexv0 = 0,
			indexw0 = 1,
			indexx0 = 2,
			indexy0 = 3,
			indexz0 = 4,
			indexA0 = 5,
			indexB0 = 6,
			indexC0 = 7,
			// indices into attrsGroupDZero
			indexE0 = 0,
			indexF0 = 1,
			indexG0 = 2,
			indexH0 = 3,
			indexI0 = 4,
			indexJ0 = 5,
			indexK0 = 6,
			indexL0 = 7,
			indexM0 = 8,
			// indices into attrsGroupOZero
			indexP0 = 0,
			indexQ0 = 1,
			// indices into attrsGroupR
			indexS0 = 0,
			indexT0 = 1,
			indexU0 = 2,
			indexV0 = 3,
			indexW0 = 4,
			indexX0 = 5,
			// indices into attrsGroupY
			indexZ0 = 0,
			indexa1 = 1,
			indexb1 = 2,
			indexc1 = 3,
			indexd1 = 4,
			indexe1 = 5,
			indexf1 = 6,
			indexg1 = 7,
			indexh1 = 8,
			indexi1 = 9,
			indexj1 = 10,
			indexk1 = 11,
			indexl1 = 12,
			indexm1 = 13,
			indexn1 = 14,
			indexo1 = 15,
			indexp1 = 16,
			indexq1 = 17,
			indexr1 = 18,
			indexs1 = 19,
			indext1 = 20,
			indexu1 = 21,
			indexv1 = 22,
			// indices into attrsGroupW
			indexx1 = 1,
			indexy1 = 5,
			indexz1 = 7,
			indexA1 = 8,
			// indices into attrsGroupB
			indexC1 = 0,
			indexD1 = 2,
			// indices into attrsPairF
			indexG1 = 0,
			indexH1 = 1,
			// indices into attrsGroupI
			indexJ1 = 1,
			indexK1 = 2,
			indexL1 = 5,
			indexM1 = 6,
			indexN1 = 12,
			indexO1 = 13,
			indexP1 = 14,
			indexQ1 = 15,
			indexR1 = 18,
			indexS1 = 19,
			indexT1 = 20,
			indexU1 = 21,
			indexV1 = 22,
			indexW1 = 23,
			indexX1 = 25,
			indexY1 = 26,
			indexZ1 = 28;

	/**
	 * The same rule holds here: each index must match the position of its entry in the named
	 * array. attrsGroupC has 16 entries, and its indices cover 0 to 5 and 10 to 15, leaving 6 to 9
	 * unnamed. attrsGroupPTwo has 30 entries; indexq2 = 0 and indexr2 = 2 skip position 1, and
	 * indexS2 = 29 is the last slot. Inserting or removing an entry in any array shifts every
	 * later position, so each index past that point in the matching group must move by the same
	 * amount, or it will read a neighbouring entry or run past the end.
	 */
	@SuppressWarnings("all")
	public static final int
			// indices into attrsGroupC
			indexd2 = 0,
			indexe2 = 1,
			indexf2 = 2,
			indexg2 = 3,
			indexh2 = 4,
			indexi2 = 5,
			indexj2 = 10,
			indexk2 = 11,
			indexl2 = 12,
			indexm2 = 13,
			indexn2 = 14,
			indexo2 = 15,
			// indices into attrsGroupPTwo
			indexq2 = 0,
			indexr2 = 2,
			indexs2 = 3,
			indext2 = 4,
			indexu2 = 5,
			indexv2 = 6,
			indexw2 = 7,
			indexx2 = 8,
			indexy2 = 9,
			indexz2 = 10,
			indexA2 = 11,
			indexB2 = 12,
			indexC2 = 13,
			indexD2 = 14,
			indexE2 = 15,
			indexF2 = 16,
			indexG2 = 17,
			indexH2 = 18,
			indexI2 = 19,
			indexJ2 = 20,
			indexK2 = 21,
			indexL2 = 22,
			indexM2 = 23,
			indexN2 = 24,
			indexO2 = 25,
			indexP2 = 26,
			indexQ2 = 27,
			indexR2 = 28,
			indexS2 = 29,
			// indices into attrsGroupU2
			indexV2 = 0,
			indexW2 = 1,
			indexX2 = 2,
			// indices into attrsGroupY2
			indexZ2 = 0,
			indexa3 = 1,
			indexb3 = 2;

	/**
	 * The index constants above depend on the order of these arrays; an index names an entry's
	 * position, not its value. attrsEmpty and attrsEmptyE have no entries, so no index can point
	 * into them. An id may appear in several arrays, as 16842804 opens attrsGroupK, attrsLarge and
	 * attrsGroupI, each time at position 0, so indexL, no attrsLarge index and no attrsGroupI
	 * index share that slot by name. attrsGroupY has 23 entries, and its group indexZ0 through
	 * indexv1 names every position from 0 to 22 without gaps, so any change to that array's length
	 * or order touches the whole group.
	 */
	@SuppressWarnings("all")
	public static final int

			attrsPrimary[]		= {
			2130903108, 2130903115, 2130903116, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337,
			2130903338, 2130903379, 2130903397, 2130903398, 2130903430, 2130903547, 2130903555, 2130903561,
			2130903562, 2130903566, 2130903579, 2130903602, 2130903720, 2130903842, 2130903890, 2130903897,
			2130903898, 2130904003, 2130904007, 2130904129, 2130904143
		},

			attrsFrame[]		= {
			16842931
		},

			attrsFlag[]			= {
			16843071
		},

			attrsEmpty[]		= {
		},

			attrsSmall[]		= {
			2130903108, 2130903115, 2130903250, 2130903547, 2130904007, 2130904143
		},

			attrsPair[]			= {
			2130903457, 2130903586
		},

			attrsGroupD[]		= {
			16842994, 2130903180, 2130903183, 2130903709, 2130903710, 2130903838, 2130903952, 2130903960
		},

			attrsEmptyE[]		= {
		},

			attrsGroupF[]		= {
			16843033, 2130903973, 2130904126, 2130904127
		},

			attrsGroupJ[]		= {
			16843074, 2130904120, 2130904121, 2130904122
		},

			attrsGroupK[]		= {
			16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
		},

			attrsLarge[]		= {
			16842804, 2130903101, 2130903102, 2130903103, 2130903104, 2130903105, 2130903410, 2130903411,
			2130903412, 2130903413, 2130903415, 2130903416, 2130903417, 2130903418, 2130903434, 2130903490,
			2130903526, 2130903535, 2130903630, 2130903702, 2130904049, 2130904098
		},

			attrsWide[]			= {
			16842839, 16842926, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046,
			2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903055,
			2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
			2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071,
			2130903072, 2130903073, 2130903078, 2130903080, 2130903081, 2130903082, 2130903083, 2130903099,
			2130903153, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903185, 2130903186,
			2130903203, 2130903214, 2130903263, 2130903264, 2130903265, 2130903267, 2130903268, 2130903269,
			2130903270, 2130903295, 2130903297, 2130903319, 2130903348, 2130903394, 2130903395, 2130903396,
			2130903400, 2130903405, 2130903423, 2130903424, 2130903427, 2130903428, 2130903429, 2130903561,
			2130903577, 2130903705, 2130903706, 2130903707, 2130903708, 2130903711, 2130903712, 2130903713,
			2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903868, 2130903869,
			2130903870, 2130903889, 2130903891, 2130903902, 2130903904, 2130903905, 2130903906, 2130903925,
			2130903926, 2130903927, 2130903928, 2130903970, 2130903971, 2130904014, 2130904072, 2130904074,
			2130904075, 2130904076, 2130904078, 2130904079, 2130904080, 2130904081, 2130904087, 2130904088,
			2130904146, 2130904147, 2130904149, 2130904150, 2130904186, 2130904195, 2130904196, 2130904197,
			2130904198, 2130904199, 2130904200, 2130904201, 2130904202, 2130904203, 2130904204
		},

			attrsSingleM[]		= {
			2130903084
		},

			attrsGroupO[]		= {
			16843016, 2130903200, 2130903201, 2130903202
		},

			attrsGroupP[]		= {
			16843015, 2130903177, 2130903187, 2130903188
		},

			attrsGroupU[]		= {
			2130903095, 2130903096, 2130903136, 2130903262, 2130903414, 2130903541, 2130903969, 2130904101
		},

			attrsGroupDZero[]	= {
			16842927, 16842948, 16843046, 16843047, 16843048, 2130903398, 2130903403, 2130903785, 2130903947
		},

			attrsGroupN[]		= {
			16842931, 16842996, 16842997, 16843137
		},

			attrsGroupOZero[]	= {
			16843436, 16843437
		},

			attrsGroupR[]		= {
			16842766, 16842960, 16843156, 16843230, 16843231, 16843232
		},

			attrsGroupY[]		= {
			16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
			16843235, 16843236, 16843237, 16843375, 2130903054, 2130903074, 2130903076, 2130903086, 2130903332,
			2130903572, 2130903573, 2130903849, 2130903945, 2130904152
		},

			attrsGroupW[]		= {
			16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903895, 2130903997
		},

			attrsGroupB[]		= {
			16843126, 16843465, 2130903857
		},

			attrsSingleE[]		= {
			2130903983
		},

			attrsPairF[]		= {
			2130903859, 2130903866
		},

			attrsGroupI[]		= {
			16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903088, 2130903089,
			2130903100, 2130903107, 2130903117, 2130903243, 2130903324, 2130903388, 2130903543, 2130903546,
			2130903554, 2130903574, 2130903632, 2130903899, 2130903900, 2130903922, 2130903923, 2130903924,
			2130904002, 2130904011, 2130904181, 2130904188
		},

			attrsGroupA[]		= {
			16842930, 16843126, 16843131, 16843362, 2130903890
		},

			attrsGroupBTwo[]	= {
			16843044, 16843045, 16843074, 2130903951, 2130903972, 2130904012, 2130904013, 2130904015,
			2130904112, 2130904113, 2130904114, 2130904157, 2130904169, 2130904170
		},

			attrsGroupC[]		= {
			16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130903526, 2130903535, 2130904049, 2130904098
		},

			attrsGroupPTwo[]	= {
			16842927, 16843072, 2130903178, 2130903251, 2130903252, 2130903333, 2130903334, 2130903335,
			2130903336, 2130903337, 2130903338, 2130903720, 2130903722, 2130903777, 2130903786, 2130903839,
			2130903840, 2130903890, 2130904003, 2130904005, 2130904006, 2130904129, 2130904133, 2130904134,
			2130904135, 2130904136, 2130904137, 2130904138, 2130904140, 2130904141
		},

			attrsGroupT[]		= {
			16842752, 16842970, 2130903861, 2130903864, 2130904100
		},

			attrsGroupU2[]		= {
			16842964, 2130903117, 2130903118
		},

			attrsGroupY2[]		= {
			16842960, 16842994, 16842995
		};

}
