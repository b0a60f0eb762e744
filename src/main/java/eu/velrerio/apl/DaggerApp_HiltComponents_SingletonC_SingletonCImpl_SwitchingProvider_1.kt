package eu.velrerio.apl

/**
 * Pairs a switching provider with an integer classId; it defines no behaviour itself.
 */
public class DaggerApp_HiltComponents_SingletonC_SingletonCImpl_SwitchingProvider_1(
  public val switchingProvider: DaggerApp_HiltComponents_SingletonC_SingletonCImpl_SwitchingProvider,
  public val classId: Int
)
