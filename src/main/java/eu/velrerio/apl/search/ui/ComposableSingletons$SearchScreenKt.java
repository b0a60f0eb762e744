/*
 * Holds twenty composable lambdas in static final fields, all built once by the static initializer
 * when the class is first initialized. Each field wraps a Function3 body in a ComposableLambdaImpl
 * together with an integer key. Nine of the bodies come from
 * ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 with classId 0 to 8; the rest come
 * from two map holders with their own ids. Because the fields are static and final, every reader
 * gets the same instance.
 */
package eu.velrerio.apl.search.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import eu.velrerio.apl.map.ui.ComposableSingletons$MapSidebarKt$$ExternalSyntheticLambda1;
import eu.velrerio.apl.map.ui.MapAreaEditorKt$$ExternalSyntheticLambda0;

/**
 * Abstract and made only of static members, so the lambdas are reached through the class itself
 * rather than through an instance.
 */
public abstract class ComposableSingletons$SearchScreenKt {
    /**
     * Each field name carries the key passed to its ComposableLambdaImpl, and an underscore after
     * lambda$ marks a negative key. So _lambda$_41632717 holds key -41632717, while
     * lambda$1894653439 holds 1894653439.
     */
    public static final ComposableLambdaImpl _lambda$_41632717;
    public static final ComposableLambdaImpl lambda$1894653439;
    public static final ComposableLambdaImpl lambda$67167250;
    public static final ComposableLambdaImpl lambda$449263580;
    public static final ComposableLambdaImpl _lambda$_2047223729;
    public static final ComposableLambdaImpl _lambda$_140070394;
    public static final ComposableLambdaImpl _lambda$_640454823;
    public static final ComposableLambdaImpl _lambda$_1230022782;
    public static final ComposableLambdaImpl _lambda$_1200646862;
    public static final ComposableLambdaImpl _lambda$_29953835;
    public static final ComposableLambdaImpl lambda$370634100;
    public static final ComposableLambdaImpl lambda$66266128;
    public static final ComposableLambdaImpl _lambda$_1906484615;
    public static final ComposableLambdaImpl lambda$2092422614;
    public static final ComposableLambdaImpl lambda$596207105;
    public static final ComposableLambdaImpl lambda$1084254211;
    public static final ComposableLambdaImpl _lambda$_1377969784;
    public static final ComposableLambdaImpl _lambda$_507008776;
    public static final ComposableLambdaImpl lambda$777011324;
    public static final ComposableLambdaImpl lambda$434972297;

    static {
        // Body from the MapSidebar holder with id 29; its content is defined in that class, not in
        // the search switch.
        ComposableSingletons$MapSidebarKt$$ExternalSyntheticLambda1 composableSingletons$MapSidebarKt$$ExternalSyntheticLambda1 = new ComposableSingletons$MapSidebarKt$$ExternalSyntheticLambda1(29);
        // The arguments are the body, false and the key, and all twenty constructions in this
        // block pass false.
        _lambda$_41632717 = new ComposableLambdaImpl(composableSingletons$MapSidebarKt$$ExternalSyntheticLambda1, false, -41632717);
        // Id 1 selects the DestinationSearch branch, so this field composes SearchScreenHost.
        ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 searchScreenLambda2 = new ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(1);
        lambda$1894653439 = new ComposableLambdaImpl(searchScreenLambda2, false, 1894653439);
        // Id 2 is the action-sheet branch, the one that compares its destination argument before
        // deciding to skip.
        ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 searchScreenLambda3 = new ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(2);
        lambda$67167250 = new ComposableLambdaImpl(searchScreenLambda3, false, 67167250);
        // The MapAreaEditorKt bodies in this block use ids 20 to 29, each exactly once.
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda0 = new MapAreaEditorKt$$ExternalSyntheticLambda0(20);
        lambda$449263580 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda0, false, 449263580);
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda02 = new MapAreaEditorKt$$ExternalSyntheticLambda0(28);
        _lambda$_2047223729 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda02, false, -2047223729);
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda03 = new MapAreaEditorKt$$ExternalSyntheticLambda0(29);
        _lambda$_140070394 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda03, false, -140070394);
        // Ids 3, 4 and 5, created here in turn, give the dismiss, grant-permission and
        // nearby-change labels.
        ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 searchScreenLambda4 = new ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(3);
        _lambda$_640454823 = new ComposableLambdaImpl(searchScreenLambda4, false, -640454823);
        ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 searchScreenLambda5 = new ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(4);
        _lambda$_1230022782 = new ComposableLambdaImpl(searchScreenLambda5, false, -1230022782);
        ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 searchScreenLambda6 = new ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(5);
        _lambda$_1200646862 = new ComposableLambdaImpl(searchScreenLambda6, false, -1200646862);
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda04 = new MapAreaEditorKt$$ExternalSyntheticLambda0(21);
        _lambda$_29953835 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda04, false, -29953835);
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda05 = new MapAreaEditorKt$$ExternalSyntheticLambda0(22);
        lambda$370634100 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda05, false, 370634100);
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda06 = new MapAreaEditorKt$$ExternalSyntheticLambda0(23);
        lambda$66266128 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda06, false, 66266128);
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda07 = new MapAreaEditorKt$$ExternalSyntheticLambda0(24);
        _lambda$_1906484615 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda07, false, -1906484615);
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda08 = new MapAreaEditorKt$$ExternalSyntheticLambda0(25);
        lambda$2092422614 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda08, false, 2092422614);
        // Id 0, the save label, is created only after ids 1 to 5, so the field order does not
        // follow classId order.
        ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 searchScreenLambda7 = new ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(0);
        lambda$596207105 = new ComposableLambdaImpl(searchScreenLambda7, false, 596207105);
        // Id 6 gives a cancel label from the search switch.
        ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 searchScreenLambda8 = new ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(6);
        lambda$1084254211 = new ComposableLambdaImpl(searchScreenLambda8, false, 1084254211);
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda09 = new MapAreaEditorKt$$ExternalSyntheticLambda0(26);
        _lambda$_1377969784 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda09, false, -1377969784);
        MapAreaEditorKt$$ExternalSyntheticLambda0 mapAreaEditorKt$$ExternalSyntheticLambda010 = new MapAreaEditorKt$$ExternalSyntheticLambda0(27);
        _lambda$_507008776 = new ComposableLambdaImpl(mapAreaEditorKt$$ExternalSyntheticLambda010, false, -507008776);
        // Id 7 is the location button, with an icon and spacer before its text.
        ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 searchScreenLambda9 = new ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(7);
        lambda$777011324 = new ComposableLambdaImpl(searchScreenLambda9, false, 777011324);
        // Id 8, the start-feeding label, is the highest search-switch id used here. This
        // assignment is the last of the twenty, so it completes initialization of the class.
        ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 searchScreenLambda10 = new ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(8);
        lambda$434972297 = new ComposableLambdaImpl(searchScreenLambda10, false, 434972297);
    }
}
