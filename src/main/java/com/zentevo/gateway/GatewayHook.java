package com.zentevo.gateway;

import com.inductiveautomation.ignition.common.licensing.LicenseMode;
import com.inductiveautomation.ignition.common.licensing.LicenseState;
import com.inductiveautomation.ignition.common.util.LoggerEx;
import com.inductiveautomation.ignition.gateway.model.AbstractGatewayModuleHook;
import com.inductiveautomation.ignition.gateway.model.GatewayContext;
import com.inductiveautomation.perspective.common.api.ComponentRegistry;
import com.inductiveautomation.perspective.gateway.api.ComponentModelDelegateRegistry;
import com.inductiveautomation.perspective.gateway.api.PerspectiveContext;
import com.zentevo.common.components.charts.BarChart;
import com.zentevo.common.components.charts.D3Chart;
import com.zentevo.common.components.charts.DensityChart;
import com.zentevo.common.components.charts.DotChart;
import com.zentevo.common.components.charts.GeometricChart;
import com.zentevo.common.components.charts.LineAreaChart;
import com.zentevo.common.components.charts.NetworkChart;
import com.zentevo.common.components.charts.RuleChart;
import com.zentevo.common.components.charts.SankeyChart;
import com.zentevo.gateway.a.a;
import com.zentevo.gateway.a.c;

import java.util.Optional;

public class GatewayHook extends AbstractGatewayModuleHook {

	private static final LoggerEx logger = LoggerEx.newBuilder().build(GatewayHook.class);
	private static GatewayHook instance;
	private GatewayContext gatewayContext;
	private PerspectiveContext perspectiveContext;
	private ComponentRegistry componentRegistry;
	public static a activationState = new a();
	private volatile boolean licensed = false;
	private ComponentModelDelegateRegistry delegateRegistry;

	private c delegate;

	@Override
	public void setup(GatewayContext gatewayContext) {
		logger.info("Setting up Ultra Charts Module");
		this.gatewayContext = gatewayContext;
		this.activationState = new a();
		instance = this;

		this.delegate = new c(this);
	}

	public static GatewayHook getInstance() {
		return instance;
	}

	public boolean isLicensed() {
		return licensed;
	}

	@Override
	public void startup(LicenseState licenseState) {

		perspectiveContext = PerspectiveContext.get(gatewayContext);
		componentRegistry = perspectiveContext.getComponentRegistry();
		delegateRegistry = perspectiveContext.getComponentModelDelegateRegistry();
		updateLicenseState(licenseState);

		if (componentRegistry != null) {
			componentRegistry.registerComponent(D3Chart.DESCRIPTOR);
			componentRegistry.registerComponent(BarChart.DESCRIPTOR);
			componentRegistry.registerComponent(LineAreaChart.DESCRIPTOR);
			componentRegistry.registerComponent(DotChart.DESCRIPTOR);
			componentRegistry.registerComponent(RuleChart.DESCRIPTOR);
			componentRegistry.registerComponent(NetworkChart.DESCRIPTOR);
			componentRegistry.registerComponent(DensityChart.DESCRIPTOR);
			componentRegistry.registerComponent(GeometricChart.DESCRIPTOR);
			componentRegistry.registerComponent(SankeyChart.DESCRIPTOR);

			logger.info("Ultra Charts module successfully initialized.");
		} else {
			logger.error("Reference to component registry not found, Ultra Chart Components will fail to function!");
		}

		if (delegateRegistry != null) {
			delegateRegistry.register("com.zentevo.UltraCharts.D3Chart", delegate);
			delegateRegistry.register("com.zentevo.UltraCharts.BarChart", delegate);
			delegateRegistry.register("com.zentevo.UltraCharts.LineAreaChart", delegate);
			delegateRegistry.register("com.zentevo.UltraCharts.DotChart", delegate);
			delegateRegistry.register("com.zentevo.UltraCharts.RuleChart", delegate);
			delegateRegistry.register("com.zentevo.UltraCharts.NetworkChart", delegate);
			delegateRegistry.register("com.zentevo.UltraCharts.DensityChart", delegate);
			delegateRegistry.register("com.zentevo.UltraCharts.GeometricChart", delegate);
			delegateRegistry.register("com.zentevo.UltraCharts.SankeyChart", delegate);
		}
	}

	@Override
	public void shutdown() {
		logger.info("Shutting down Ultra Charts module and removing registered components.");
		if (componentRegistry != null) {
			componentRegistry.removeComponent("com.zentevo.UltraCharts.D3Chart");
			componentRegistry.removeComponent("com.zentevo.UltraCharts.BarChart");
			componentRegistry.removeComponent("com.zentevo.UltraCharts.LineAreaChart");
			componentRegistry.removeComponent("com.zentevo.UltraCharts.DotChart");
			componentRegistry.removeComponent("com.zentevo.UltraCharts.RuleChart");
			componentRegistry.removeComponent("com.zentevo.UltraCharts.NetworkChart");
			componentRegistry.removeComponent("com.zentevo.UltraCharts.DensityChart");
			componentRegistry.removeComponent("com.zentevo.UltraCharts.GeometricChart");
			componentRegistry.removeComponent("com.zentevo.UltraCharts.SankeyChart");
		} else {
			logger.warn("Component registry was null, could not unregister Ultra Charts Components.");
		}

		if (delegateRegistry != null) {
			delegateRegistry.remove("com.zentevo.UltraCharts.D3Chart");
			delegateRegistry.remove("com.zentevo.UltraCharts.BarChart");
			delegateRegistry.remove("com.zentevo.UltraCharts.LineAreaChart");
			delegateRegistry.remove("com.zentevo.UltraCharts.DotChart");
			delegateRegistry.remove("com.zentevo.UltraCharts.RuleChart");
			delegateRegistry.remove("com.zentevo.UltraCharts.NetworkChart");
			delegateRegistry.remove("com.zentevo.UltraCharts.DensityChart");
			delegateRegistry.remove("com.zentevo.UltraCharts.GeometricChart");
			delegateRegistry.remove("com.zentevo.UltraCharts.SankeyChart");
		}
	}

	@Override
	public void notifyLicenseStateChanged(LicenseState licenseState) {
		updateLicenseState(licenseState);
	}

	private void updateLicenseState(LicenseState licenseState) {
		this.licensed = licenseState.getLicenseMode() == LicenseMode.Activated || (licenseState.getLicenseMode() == LicenseMode.Trial && !licenseState.isTrialExpired());
		this.activationState.a(licensed);
	}

	@Override
	public Optional<String> getMountedResourceFolder() {
		return Optional.of("mounted");
	}

	@Override
	public Optional<String> getMountPathAlias() {
		return Optional.of("UltraCharts-components");
	}

	@Override
	public boolean isFreeModule() {
		return false;
	}
}
