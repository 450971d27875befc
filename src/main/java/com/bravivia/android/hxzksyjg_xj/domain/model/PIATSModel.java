/*
 * Result of a drug electronic supervision code query: an int return code plus twelve string
 * fields. The strings cover image address, title, manufacturer, batch, production and expiry
 * dates, package spec, category, licence number, expiry state, status and flow. Field and accessor
 * names keep their underscores, e.g. getProduction_batch.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 药品电子监管码查询结果; retcode 0 查到, 1 无此码
 */
public class PIATSModel {
	/**
	 * Callers branch on this value; the class itself does not tie the other fields to it.
	 */
	private int retcode;
	/**
	 * An image address string as given; nothing here loads it.
	 */
	private String thumb_url;
	private String title;
	private String manufacturer;
	private String production_batch;
	/**
	 * Dates are held as strings, so no date parsing or range check happens in this class.
	 */
	private String production_date;
	private String expiry_date;
	private String pkg_spec;
	private String category;
	private String license_number;
	/**
	 * A string, not a boolean; its values are not interpreted here.
	 */
	private String expired;
	private String status;
	/**
	 * A free string; any structure inside it is left to the reader.
	 */
	private String flow;

	public int getRetcode() {
		return retcode;
	}

	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getProduction_batch() {
		return production_batch;
	}

	public void setProduction_batch(String production_batch) {
		this.production_batch = production_batch;
	}

	public String getProduction_date() {
		return production_date;
	}

	public void setProduction_date(String production_date) {
		this.production_date = production_date;
	}

	public String getExpiry_date() {
		return expiry_date;
	}

	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}

	public String getPkg_spec() {
		return pkg_spec;
	}

	public void setPkg_spec(String pkg_spec) {
		this.pkg_spec = pkg_spec;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLicense_number() {
		return license_number;
	}

	public void setLicense_number(String license_number) {
		this.license_number = license_number;
	}

	public String getExpired() {
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}
}
