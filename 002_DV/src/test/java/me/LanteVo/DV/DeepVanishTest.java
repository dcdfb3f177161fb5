package me.LanteVo.DV;

// 002's jobs: those in HostTest, ConfigJobsTest and WatchAndChestTest
class DeepVanishTest extends ConfigJobsTest implements WatchAndChestTest {
}
