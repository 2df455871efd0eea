/*
 * IdentifiedList of Service with an extra services field next to the inherited items. That field
 * starts null.
 */
package melnelin;

import com.torrelio.data.dto.Service;

import java.util.List;

public class ServiceList extends IdentifiedList<Service> {
	public List<Service> services;
}
