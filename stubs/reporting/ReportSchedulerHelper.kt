// Stand-in for the Facebook SDK (an ad service): the report scheduler component.
package reporting

class ReportSchedulerHelper
