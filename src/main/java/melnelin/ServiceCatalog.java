/*
 * Plain holder pairing a list of services with a list of service providers. Both start null.
 */
package melnelin;

import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServiceProviderDTO;

import java.util.List;

public class ServiceCatalog {
	public List<Service> services;
	public List<ServiceProviderDTO> providers;
}
