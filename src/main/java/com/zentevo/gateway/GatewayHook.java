/*
 * Gateway lifecycle hook that plugs nine chart components into Perspective. The platform calls
 * setup first, which stores the gateway context, records this object as the static instance and
 * builds one shared delegate. startup then gets the Perspective registries from that context,
 * computes the license flag, and registers each chart's descriptor plus that same delegate under
 * every chart's id. shutdown removes the same ids from both registries. License changes go through
 * updateLicenseState into the licensed flag and activationState.
 */
package com.zentevo.gateway;

import com.inductiveautomation.ignition.common.licensing.LicenseMode;
import com.inductiveautomation.ignition.common.licensing.LicenseState;
import com.inductiveautomation.ignition.common.util.LoggerEx;
import com.inductiveautomation.ignition.gateway.model.AbstractGatewayModuleHook;
import com.inductiveautomation.ignition.gateway.model.GatewayContext;
import com.inductiveautomation.perspective.common.api.ComponentRegistry;
import com.inductiveautomation.perspective.gateway.api.ComponentModelDelegateRegistry;
import com.inductiveautomation.perspective.gateway.api.PerspectiveContext;
import com.zentevo.common.Constants;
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
	/**
	 * Set in setup and returned by getInstance, so it is null until setup has run.
	 */
	private static GatewayHook instance;
	private GatewayContext gatewayContext;
	private PerspectiveContext perspectiveContext;
	private ComponentRegistry componentRegistry;
	/**
	 * Although this field is static, setup replaces the object created here with a new one;
	 * updateLicenseState passes it the licensed flag.
	 */
	public static a activationState = new a();
	/**
	 * Volatile so that a value written by notifyLicenseStateChanged is visible to threads that
	 * call isLicensed; it stays false until startup computes it.
	 */
	private volatile boolean licensed = false;
	private ComponentModelDelegateRegistry delegateRegistry;

	/**
	 * One delegate object is shared by all nine chart ids; it is built in setup because startup
	 * registers it.
	 */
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

		// This needs the gatewayContext stored by setup, so startup must run after setup. The
		// license state is computed before any component is registered.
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
			// Unlike the component registry branch, a null delegate registry is skipped without
			// any log entry.
			delegateRegistry.register(D3Chart.COMPONENT_ID, delegate);
			delegateRegistry.register(BarChart.COMPONENT_ID, delegate);
			delegateRegistry.register(LineAreaChart.COMPONENT_ID, delegate);
			delegateRegistry.register(DotChart.COMPONENT_ID, delegate);
			delegateRegistry.register(RuleChart.COMPONENT_ID, delegate);
			delegateRegistry.register(NetworkChart.COMPONENT_ID, delegate);
			delegateRegistry.register(DensityChart.COMPONENT_ID, delegate);
			delegateRegistry.register(GeometricChart.COMPONENT_ID, delegate);
			delegateRegistry.register(SankeyChart.COMPONENT_ID, delegate);
		}
	}

	@Override
	public void shutdown() {
		logger.info("Shutting down Ultra Charts module and removing registered components.");
		// Removal is by COMPONENT_ID and must list the same charts that startup registered; a
		// chart added there but not here would stay registered after shutdown.
		if (componentRegistry != null) {
			componentRegistry.removeComponent(D3Chart.COMPONENT_ID);
			componentRegistry.removeComponent(BarChart.COMPONENT_ID);
			componentRegistry.removeComponent(LineAreaChart.COMPONENT_ID);
			componentRegistry.removeComponent(DotChart.COMPONENT_ID);
			componentRegistry.removeComponent(RuleChart.COMPONENT_ID);
			componentRegistry.removeComponent(NetworkChart.COMPONENT_ID);
			componentRegistry.removeComponent(DensityChart.COMPONENT_ID);
			componentRegistry.removeComponent(GeometricChart.COMPONENT_ID);
			componentRegistry.removeComponent(SankeyChart.COMPONENT_ID);
		} else {
			logger.warn("Component registry was null, could not unregister Ultra Charts Components.");
		}

		if (delegateRegistry != null) {
			delegateRegistry.remove(D3Chart.COMPONENT_ID);
			delegateRegistry.remove(BarChart.COMPONENT_ID);
			delegateRegistry.remove(LineAreaChart.COMPONENT_ID);
			delegateRegistry.remove(DotChart.COMPONENT_ID);
			delegateRegistry.remove(RuleChart.COMPONENT_ID);
			delegateRegistry.remove(NetworkChart.COMPONENT_ID);
			delegateRegistry.remove(DensityChart.COMPONENT_ID);
			delegateRegistry.remove(GeometricChart.COMPONENT_ID);
			delegateRegistry.remove(SankeyChart.COMPONENT_ID);
		}
	}

	@Override
	public void notifyLicenseStateChanged(LicenseState licenseState) {
		updateLicenseState(licenseState);
	}

	private void updateLicenseState(LicenseState licenseState) {
		// Activated counts as licensed, and Trial counts only while it has not expired. For
		// example, an expired Trial gives false, and every other mode gives false.
		this.licensed = licenseState.getLicenseMode() == LicenseMode.Activated || (licenseState.getLicenseMode() == LicenseMode.Trial && !licenseState.isTrialExpired());
		this.activationState.a(licensed);
	}

	@Override
	public Optional<String> getMountedResourceFolder() {
		// Files in the module's "mounted" resource folder are served under the alias that
		// getMountPathAlias returns.
		return Optional.of("mounted");
	}

	@Override
	public Optional<String> getMountPathAlias() {
		return Optional.of(Constants.MODULE_URL_ALIAS);
	}

	@Override
	public boolean isFreeModule() {
		// Returning false means the platform treats this as a licensed module, which is why the
		// LicenseState passed to startup and notifyLicenseStateChanged is evaluated.
		return false;
	}
}
