/*
 * Holds the attribute id arrays used to read styled attributes, one array per styleable name, each
 * built once in the static initializer with its ids in ascending order. Android's
 * obtainStyledAttributes returns values in the order of the id array it is given, so an id's
 * position in its array is the index its value is read at. Inserting or reordering entries
 * therefore shifts every later index in that array. Several arrays share ids, and a shared id
 * usually sits at a different index in each of them.
 */
package com.google.android.material;

public abstract class R$styleable {
   /**
    * Shares its first five ids with SideSheetBehavior_Layout, so those five are read at the same
    * indices in both.
    */
   public static final int[] BottomSheetBehavior_Layout;
   public static final int[] Carousel;
   public static final int[] Chip;
   public static final int[] ClockFaceView;
   public static final int[] ClockHandView;
   public static final int[] ExtendedFloatingActionButton_Behavior_Layout;
   /**
    * Its one id is also the first id of ExtendedFloatingActionButton_Behavior_Layout, so both read
    * it at index 0.
    */
   public static final int[] FloatingActionButton_Behavior_Layout;
   public static final int[] ForegroundLinearLayout;
   public static final int[] MaterialAutoCompleteTextView;
   public static final int[] MaterialButton;
   public static final int[] MaterialButtonToggleGroup;
   public static final int[] MaterialCalendar;
   public static final int[] MaterialCalendarItem;
   public static final int[] MaterialCheckBox;
   /**
    * Its two ids also appear in MaterialCheckBox, but at other positions there.
    */
   public static final int[] MaterialRadioButton;
   /**
    * Its two ids recur in BottomSheetBehavior_Layout, Chip, MaterialButton,
    * SideSheetBehavior_Layout, SnackbarLayout and TextInputLayout, each time at its own index, so
    * an index taken from one array does not fit another.
    */
   public static final int[] MaterialShape;
   public static final int[] MaterialTextAppearance;
   public static final int[] MaterialTextView;
   public static final int[] MaterialToolbar;
   /**
    * Its single id is also the second id of ClockHandView.
    */
   public static final int[] RadialViewGroup;
   public static final int[] ScrollingViewBehavior_Layout;
   public static final int[] ShapeAppearance;
   public static final int[] SideSheetBehavior_Layout;
   public static final int[] SnackbarLayout;
   public static final int[] TextAppearance;
   public static final int[] TextInputEditText;
   public static final int[] TextInputLayout;
   public static final int[] ThemeEnforcement;

   static {
      // One local, attrs, is reused for every step, but each step creates a new array, so no two
      // fields refer to the same array.
      int[] attrs = new int[]{16843039, 16843040, 16843840, 2130968658, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968689, 2130968690, 2130968691, 2130968692, 2130969095, 2130969384, 2130969385, 2130969386, 2130969522, 2130969524, 2130969525, 2130969529, 2130969605, 2130969613, 2130969617};
      BottomSheetBehavior_Layout = attrs;
      attrs = new int[]{2130968737};
      Carousel = attrs;
      attrs = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968746, 2130968747, 2130968751, 2130968752, 2130968755, 2130968756, 2130968757, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968770, 2130968771, 2130968772, 2130968774, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968993, 2130969107, 2130969121, 2130969125, 2130969585, 2130969605, 2130969613, 2130969622, 2130969778, 2130969788};
      Chip = attrs;
      attrs = new int[]{2130968779, 2130968782};
      ClockFaceView = attrs;
      attrs = new int[]{2130968780, 2130969415, 2130969604};
      ClockHandView = attrs;
      attrs = new int[]{2130968681, 2130968682};
      ExtendedFloatingActionButton_Behavior_Layout = attrs;
      attrs = new int[]{2130968681};
      FloatingActionButton_Behavior_Layout = attrs;
      attrs = new int[]{16843017, 16843264, 2130969092};
      ForegroundLinearLayout = attrs;
      attrs = new int[]{16843296, 16843916, 2130968966, 2130969629, 2130969630, 2130969631, 2130969632};
      MaterialAutoCompleteTextView = attrs;
      attrs = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968658, 2130968659, 2130968895, 2130968974, 2130969120, 2130969122, 2130969123, 2130969124, 2130969126, 2130969127, 2130969585, 2130969605, 2130969613, 2130969681, 2130969682, 2130969830};
      MaterialButton = attrs;
      attrs = new int[]{16842766, 2130968744, 2130969603, 2130969635};
      MaterialButtonToggleGroup = attrs;
      attrs = new int[]{16843277, 2130968658, 2130968923, 2130968924, 2130968925, 2130968926, 2130969508, 2130969573, 2130969894, 2130969895, 2130969896};
      MaterialCalendar = attrs;
      attrs = new int[]{16843191, 16843192, 16843193, 16843194, 2130969147, 2130969159, 2130969160, 2130969167, 2130969168, 2130969173};
      MaterialCalendarItem = attrs;
      attrs = new int[]{16843015, 2130968718, 2130968720, 2130968722, 2130968723, 2130968727, 2130968738, 2130968753, 2130968995, 2130969002, 2130969867};
      MaterialCheckBox = attrs;
      attrs = new int[]{2130968727, 2130969867};
      MaterialRadioButton = attrs;
      attrs = new int[]{2130969605, 2130969613};
      MaterialShape = attrs;
      // Differs from MaterialTextView only in its first id; the last two ids match at the same
      // indices.
      attrs = new int[]{16843958, 16844159, 2130969256};
      MaterialTextAppearance = attrs;
      attrs = new int[]{16842804, 16844159, 2130969256};
      MaterialTextView = attrs;
      attrs = new int[]{2130969275, 2130969277, 2130969502, 2130969690, 2130969816};
      MaterialToolbar = attrs;
      attrs = new int[]{2130969415};
      RadialViewGroup = attrs;
      attrs = new int[]{2130968688};
      ScrollingViewBehavior_Layout = attrs;
      attrs = new int[]{2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900};
      ShapeAppearance = attrs;
      // After the five ids shared with BottomSheetBehavior_Layout it ends with the two
      // MaterialShape ids.
      attrs = new int[]{16843039, 16843040, 16843840, 2130968658, 2130968683, 2130968889, 2130969605, 2130969613};
      SideSheetBehavior_Layout = attrs;
      attrs = new int[]{16843039, 2130968611, 2130968631, 2130968655, 2130968658, 2130968659, 2130968974, 2130969435, 2130969605, 2130969613};
      SnackbarLayout = attrs;
      attrs = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969078, 2130969088, 2130969738, 2130969787};
      TextAppearance = attrs;
      attrs = new int[]{2130969782};
      TextInputEditText = attrs;
      // Holds the most ids of any array here, so an id added in its middle shifts many later
      // indices.
      attrs = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968909, 2130968910, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969003, 2130969004, 2130969008, 2130969102, 2130969103, 2130969104, 2130969105, 2130969111, 2130969112, 2130969113, 2130969114, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969547, 2130969548, 2130969549, 2130969561, 2130969562, 2130969563, 2130969605, 2130969613, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969694, 2130969695, 2130969696};
      TextInputLayout = attrs;
      // Its first id also opens Chip and MaterialTextView, where it is likewise read at index 0.
      attrs = new int[]{16842804, 2130968991, 2130968992};
      ThemeEnforcement = attrs;
   }
}
